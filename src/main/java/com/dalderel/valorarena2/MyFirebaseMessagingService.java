/*
 * Keeps the latest Firebase messaging registration token in a static field for other code to read.
 */
package com.dalderel.valorarena2;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static String latestToken;

    @Override
    public final void onNewToken(String s) {
        super.onNewToken(s);
        MyFirebaseMessagingService.latestToken = s;
    }
}
