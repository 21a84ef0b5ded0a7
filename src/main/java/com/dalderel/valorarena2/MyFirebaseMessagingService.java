package com.dalderel.valorarena2;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static String latestToken;

    @Override
    public final void a(String s) {
        super.a(s);
        MyFirebaseMessagingService.latestToken = s;
    }
}
