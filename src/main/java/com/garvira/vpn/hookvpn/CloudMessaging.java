/*
 * Firebase messaging service with no overrides, so inherited handling applies unchanged.
 */
package com.garvira.vpn.hookvpn;

import com.google.firebase.messaging.FirebaseMessagingService;

public class CloudMessaging extends FirebaseMessagingService {
}
