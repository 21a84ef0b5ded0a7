// Stand-in for the Facebook SDK's LoginManager: the login activity logs in one local Facebook user.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    /** The local Facebook user's id, name and token. */
    public static final String LOCAL_USER_ID = "100000000000001", LOCAL_USER_NAME = "Facebook Player",
            LOCAL_TOKEN = "local-facebook-token";
    /** The request code the SDK starts its login activity with. */
    static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").setPackage(activity.getPackageName()),
                LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** The login activity's answer: accepted logs the local user in, the token first and then the profile. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE) return false;
        if (resultCode == Activity.RESULT_OK) {
            AccessToken.setCurrentAccessToken(new AccessToken(LOCAL_TOKEN, LOCAL_USER_ID));
            Profile.setCurrentProfile(new Profile(LOCAL_USER_NAME));
        }
        return true;
    }
}
