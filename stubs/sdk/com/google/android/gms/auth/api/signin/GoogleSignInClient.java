// Stand-in for Google Sign-In's GoogleSignInClient: the local account, signed in until signed out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    /** Whether the user signed out (then silent sign-in fails until the sign-in activity is accepted again). */
    static boolean signedOut;
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (signedOut) return new Task<>(null, new Exception("4: sign-in required"));
        return new Task<>(GoogleSignInAccount.LOCAL);
    }

    public Task<Void> signOut() {
        signedOut = true;
        return new Task<>(null);
    }
}
