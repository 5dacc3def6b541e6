/*
 * Turns a list of OvpnModel servers into RecyclerView rows built from the server_list layout.
 * Binding a row shows the model's country and loads its flag URL into the image with Glide,
 * through the constructor's Context. Tapping a row hands that row's model to OnAdapterListener, so
 * the adapter's creator decides what choosing a server does. The caller's list is kept by
 * reference, so the row count and each bind read it as it stands.
 */
package com.garvira.vpn.hookvpn.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garvira.vpn.hookvpn.R;
import com.garvira.vpn.hookvpn.models.OvpnModel;

import java.util.List;

public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.MyViewHolder> {
    /**
     * Held by reference from the constructor; a null list makes getItemCount throw.
     */
    private List<OvpnModel> results;
    private final Context context;
    private OnAdapterListener listener;
    public ServerAdapter(Context c, List<OvpnModel> list_results, OnAdapterListener l) {
        context = c;
        results = list_results;
        listener = l;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.server_list,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final OvpnModel result = results.get(position);
        holder.tvCountry.setText(result.getCountry());
        Glide.with(context)
                .load(results.get(position).getFlagUrl())
                .into(holder.ivFlag);
        // A recycled holder gets a new listener on each bind, so a tap reports the model bound
        // last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(result);
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFlag;
        TextView tvCountry;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivFlag = itemView.findViewById(R.id.iv_server_list);
            tvCountry = itemView.findViewById(R.id.tv_server_list);
        }
    }

    public interface OnAdapterListener {
        void onClick(OvpnModel ov);
    }
}
