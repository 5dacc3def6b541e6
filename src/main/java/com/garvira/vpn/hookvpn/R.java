package com.garvira.vpn.hookvpn;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int slide_from_left = 0x7f01002a;

    public static final int slide_from_right = 0x7f01002b;

    public static final int slide_to_left = 0x7f01002c;

    public static final int slide_to_right = 0x7f01002d;
  }

  public static final class color {
    private color() {}

    public static final int black = 0x7f060027;

    public static final int purple_200 = 0x7f06028a;

    public static final int purple_700 = 0x7f06028b;

    public static final int turquoise_200 = 0x7f06029d;

    public static final int turquoise_500 = 0x7f06029e;

    public static final int turquoise_700 = 0x7f06029f;

    public static final int white = 0x7f0602a0;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ic_back = 0x7f0800a1;

    public static final int ic_close = 0x7f0800a4;

    public static final int ic_feedback = 0x7f0800a5;

    public static final int ic_launcher_background = 0x7f0800a7;

    public static final int ic_launcher_foreground = 0x7f0800a8;

    public static final int ic_menu = 0x7f0800ac;

    public static final int ic_privacy = 0x7f0800b7;

    public static final int ic_server = 0x7f0800ba;

    public static final int ic_success = 0x7f0800bf;

    public static final int ic_toc = 0x7f0800c0;

    public static final int ic_vpnconnecting = 0x7f0800c1;

    public static final int ic_vpnoff = 0x7f0800c2;

    public static final int ic_vpnon = 0x7f0800c3;

    public static final int undraw_loading = 0x7f08010f;

    public static final int undraw_reviewed = 0x7f080110;
  }

  public static final class id {
    private id() {}

    public static final int card_main_server = 0x7f090076;

    public static final int card_menu_feedback = 0x7f090077;

    public static final int card_menu_privacy = 0x7f090078;

    public static final int card_menu_tac = 0x7f090079;

    public static final int card_status_close = 0x7f09007a;

    public static final int card_status_rate = 0x7f09007b;

    public static final int homeBannerContainer = 0x7f0900ea;

    public static final int iv_main_connect = 0x7f0900fc;

    public static final int iv_main_flag = 0x7f0900fd;

    public static final int iv_server_list = 0x7f0900fe;

    public static final int mt_main_topAppBar = 0x7f090130;

    public static final int mt_menu_topAppBar = 0x7f090131;

    public static final int mt_servers_topAppBar = 0x7f090132;

    public static final int rv_servers = 0x7f090182;

    public static final int serverBannerContainer = 0x7f0901a9;

    public static final int tv_main_country = 0x7f0901ff;

    public static final int tv_main_status = 0x7f090200;

    public static final int tv_server_list = 0x7f090201;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main = 0x7f0c001c;

    public static final int activity_menu = 0x7f0c001d;

    public static final int activity_servers = 0x7f0c001e;

    public static final int activity_status = 0x7f0c001f;

    public static final int activity_welcome = 0x7f0c0020;

    public static final int server_list = 0x7f0c0075;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0e0001;

    public static final int ic_launcher_foreground = 0x7f0e0002;

    public static final int ic_launcher_round = 0x7f0e0003;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f110041;

    public static final int default_web_client_id = 0x7f1100c9;

    public static final int gcm_defaultSenderId = 0x7f11011d;

    public static final int google_api_key = 0x7f110122;

    public static final int google_app_id = 0x7f110123;

    public static final int google_crash_reporting_api_key = 0x7f110124;

    public static final int google_storage_bucket = 0x7f110125;

    public static final int project_id = 0x7f110219;
  }

  public static final class style {
    private style() {}

    public static final int Theme_HookVPN = 0x7f120218;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f140001;

    public static final int data_extraction_rules = 0x7f140002;

    public static final int network_security_config = 0x7f140004;
  }
}
