// Stand-in for Google Sign-In's GoogleSignInClient: every sign-in gives the local account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return new Task<>(GoogleSignInAccount.LOCAL);
    }

    public Task<Void> signOut() {
        return new Task<>(null);
    }
}
