// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth): signs in one local account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** The sign-in activity's answer: data comes back when the user picked the account, none when cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return new Task<>(null, new Exception("12501: sign-in cancelled"));
        GoogleSignInClient.signedOut = false;
        return new Task<>(GoogleSignInAccount.LOCAL);
    }
}
