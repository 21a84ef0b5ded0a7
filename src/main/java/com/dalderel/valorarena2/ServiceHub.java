/*
 * Bridges the game's PlatformHooks calls to Android services and the Facebook, Google Play,
 * Firebase and Crashlytics libraries. attach, called with the launcher activity, sets up the
 * rewarded video ad, the Facebook callback manager and trackers, and the billing service binding,
 * so the methods that use activity, rewardedVideoAd, adListener, callbackManager or boundService
 * need it to have run first. Facebook state is read live from the SDK's current token and profile,
 * and changes are posted to the render thread to update the lobby. Google sign-in results arrive
 * through onActivityResult or silent sign-in and are kept in signInAccount by the two listener
 * classes.
 */
package com.dalderel.valorarena2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.android.vending.billing.IInAppBillingService;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.crashlytics.android.Crashlytics;
import com.dalderel.valorarena2.Util.MathUtil;
import com.dalderel.valorarena2.dialogs.ChestOpener.ChestOpenerHolder;
import com.dalderel.valorarena2.platform.PlatformHooks;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

/** The Android side of PlatformHooks: sign-in, ads, billing, sharing, logging and device services. */
public class ServiceHub implements PlatformHooks {
    /**
     * Log tag for every Log call here, including those in the static listener classes.
     */
    static final String TAG = "ValorArena";
    /**
     * Ad unit passed to loadAd both in attach and when showVideoAd finds no ad loaded yet.
     */
    static final String REWARDED_AD_UNIT = "rewarded_chest";

    /**
     * The tracker runnables in attach dereference this, so it must be set before any Facebook
     * token or profile change is delivered.
     */
    public ValorArenaGame game;
    public Activity activity;
    public GoogleSignInClient signInClient;
    /**
     * Null while no Google account is signed in; SignInListener sets it, SignOutListener clears
     * it, and report reads it.
     */
    public GoogleSignInAccount signInAccount;
    public RewardedVideoAd rewardedVideoAd;
    /**
     * Its ad field holds the ChestOpenerHolder of the latest showVideoAd call.
     */
    public RewardAdListener adListener;
    public AccessTokenTracker tokenTracker;
    public ProfileTracker profileTracker;
    public CallbackManager callbackManager;
    /**
     * Holds the billing proxy only between onServiceConnected and onServiceDisconnected; null
     * before the asynchronous bind completes, which sendEvent checks.
     */
    public Object boundService;
    public ServiceConnection serviceConnection;
    /**
     * Incremented by beginEvent, so ids start at 1 and grow by one per call.
     */
    int eventCount;

    /**
     * MobileAds is initialized before the ad instance is fetched, and the listener is attached
     * before the first loadAd so that load callbacks reach it.
     */
    public void attach(AndroidLauncher launcher) {
        activity = launcher;
        MobileAds.initialize(activity);
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        adListener = new RewardAdListener(this);
        rewardedVideoAd.setRewardedVideoAdListener(adListener);
        rewardedVideoAd.loadAd(REWARDED_AD_UNIT, new AdRequest.Builder().build());
        // Needed by onActivityResult, which hands it every result that is not a Google sign-in
        // result.
        callbackManager = CallbackManager.Factory.create();
        // The lobby shows the Facebook link (and saves it with the account) and the Facebook name; before it is
        // built, the account's load does that.
        tokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldToken, final AccessToken newToken) {
                Log.i(TAG, "Facebook " + (newToken != null ? "logged in as " + newToken.getUserId() : "logged out"));
                // SDK callbacks may arrive on another thread; postRunnable moves the lobby update
                // onto the render thread, where the UI objects live.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update while the lobby or its account holder does not exist
                        // yet.
                        if (game.lobbyBuilt && game.lobbyScreen != null && game.lobbyScreen.userHolder != null) {
                            // Name, id and token are read from the SDK again when the runnable
                            // runs, not taken from newToken; logging out passes false with
                            // whatever the SDK then reports.
                            game.lobbyScreen.setFacebookLinked(newToken != null, getAccountName(), getAccountId(),
                                    getAccountToken());
                        }
                    }
                });
            }
        };
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, final Profile newProfile) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (game.lobbyBuilt && game.lobbyScreen != null && game.lobbyScreen.userHolder != null) {
                            // A null profile means logged out, so false and a null name are
                            // passed.
                            game.lobbyScreen.setFacebookConnected(newProfile != null,
                                    newProfile == null ? null : newProfile.getName());
                        }
                    }
                });
            }
        };
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Wraps the raw binder in the billing interface proxy that sendEvent casts
                // boundService back to.
                boundService = IInAppBillingService.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                boundService = null;
            }
        };
        // bindService rejects implicit service intents on current Android, so the package is set
        // explicitly.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billing.setPackage("com.android.vending");
        // BIND_AUTO_CREATE starts the service for as long as it is bound; the connection arrives
        // later through serviceConnection.
        activity.bindService(billing, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Google sign-in results go to the Google API and are handled by SignInListener; every
        // other request code, including the Facebook login started by enable, goes to the callback
        // manager.
        if (requestCode == RequestCodes.signInRequestCode) {
            GoogleSignIn.getSignedInAccountFromIntent(data).addOnCompleteListener(activity, new SignInListener(this));
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Looked up on each call; the app-private "platform" file holds the values written by
     * setIntPreference.
     */
    SharedPreferences settings() {
        return activity.getSharedPreferences("platform", Context.MODE_PRIVATE);
    }

    void share(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser makes the system show the app picker, titled with the subject, every time.
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    /** Whether the Facebook link is on: a Facebook user is logged in. */
    @Override
    public boolean isEnabled() {
        // Same test as isSignedIn: a current Facebook access token exists.
        return isSignedIn();
    }

    /** Links Facebook: the Facebook login; its result comes back through onActivityResult. */
    @Override
    public void enable() {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    @Override
    public void disable() {
        // Clears the SDK's current token, so isSignedIn and the getAccount methods return false or
        // null afterwards.
        LoginManager.getInstance().logOut();
    }

    @Override
    public int beginEvent(String key) {
        Log.i(TAG, "begin " + key);
        // Pre-increment: the first call returns 1, the next 2; the key is only logged.
        return ++eventCount;
    }

    @Override
    public String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // MD5 of the UTF-8 bytes, each byte written as two lowercase hex digits, giving 32
            // characters; a byte of -1 formats as "ff".
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked exceptions from the digest or encoding lookup are rethrown unchecked, so
            // callers see no checked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setIntPreference(String key, int value) {
        // apply writes asynchronously to disk while the in-memory value is available at once.
        settings().edit().putInt(key, value).apply();
    }

    /** Buys the donation key: one-off (value true) or subscription. */
    @Override
    public void sendEvent(String key, boolean value) {
        // The binding has not connected yet or has dropped, so the request ends with a log line.
        if (boundService == null) {
            Log.i(TAG, "billing unavailable");
            return;
        }
        // true selects the one-off item type "inapp", false the subscription type "subs".
        Bundle buy = ((IInAppBillingService) boundService).getBuyIntent(3, activity.getPackageName(), key,
                value ? "inapp" : "subs", "");
        // Only the bundle's response code is read: 0 logs as paid, anything else as not paid.
        Log.i(TAG, key + (buy.getInt("RESPONSE_CODE") == 0 ? " paid" : " not paid"));
    }

    @Override
    public void setUserProperty(String key, String value) {
        Log.i(TAG, "user property " + key + "=" + value);
    }

    @Override
    public void showVideoAd(final ChestOpenerHolder callback) {
        // The callback is stored before the ad is shown so the ad listener can reach this holder;
        // a later call replaces it.
        adListener.ad = callback;
        // Ad calls are made on the Android UI thread rather than the render thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no ad has loaded, this call starts a load instead and shows nothing.
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                } else {
                    rewardedVideoAd.loadAd(REWARDED_AD_UNIT, new AdRequest.Builder().build());
                }
            }
        });
    }

    @Override
    public void sendMessage(String msg, String subject) {
        share(subject, msg);
    }

    @Override
    public void trackEvent(String action, int value, String label, String category) {
        Log.i(TAG, "event " + category + "/" + action + " " + label + "=" + value);
    }

    @Override
    public void trackNamedEvent(String name, String data, String dataName) {
        Log.i(TAG, "event " + name + " " + dataName + "=" + data);
    }

    @Override
    public void logEvent(String category, String... args) {
        // Arguments are joined with commas; with none, only the category is logged.
        Log.i(TAG, "event " + category + (args.length > 0 ? " " + String.join(",", args) : ""));
    }

    @Override
    public void openUrl(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onPause() {
        // Forwards the activity lifecycle to the ad so it can pause and resume its playback.
        rewardedVideoAd.pause(activity);
    }

    @Override
    public void onResume() {
        rewardedVideoAd.resume(activity);
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public String getAccountName() {
        return Profile.getCurrentProfile() == null ? null : Profile.getCurrentProfile().getName();
    }

    @Override
    public String getAccountToken() {
        return AccessToken.getCurrentAccessToken() == null ? null : AccessToken.getCurrentAccessToken().getToken();
    }

    @Override
    public String getAccountId() {
        return AccessToken.getCurrentAccessToken() == null ? null : AccessToken.getCurrentAccessToken().getUserId();
    }

    @Override
    public boolean isSignedIn() {
        // Signed in means a Facebook token exists; the Google account in signInAccount plays no
        // part.
        return AccessToken.getCurrentAccessToken() != null;
    }

    @Override
    public void notifyReady() {
        Log.i(TAG, "ready");
    }

    @Override
    public String getFirebaseToken() {
        // The token is cached in the messaging service's static field; if the instance id has no
        // token yet this returns null, and the next call asks again.
        if (MyFirebaseMessagingService.latestToken == null) {
            MyFirebaseMessagingService.latestToken = FirebaseInstanceId.getInstance().getToken();
        }
        return MyFirebaseMessagingService.latestToken;
    }

    @Override
    public String getPlatformInfo() {
        // Gives "Android", the release string, the manufacturer and the model, separated by
        // spaces.
        return "Android " + Build.VERSION.RELEASE + " " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    @Override
    public void reportError(Exception e) {
        Log.e(TAG, "error", e);
        // Goes both to logcat and to Crashlytics as a non-fatal exception.
        Crashlytics.logException(e);
    }

    @Override
    public void logException(Exception exception) {
        Log.e(TAG, "exception", exception);
        Crashlytics.logException(exception);
    }

    @Override
    public void vibrate(int value) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The system may return no vibrator; the value is the duration in milliseconds.
        if (vibrator != null) vibrator.vibrate(value);
    }

    @Override
    public void setUserId(String id) {
        Crashlytics.setUserIdentifier(id);
    }

    @Override
    public void hideKeyboard() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The decor view's window token is used, so the keyboard is hidden whichever view
                // holds focus.
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        });
    }

    @Override
    public void shareLink(String subject, String text) {
        share(subject, text);
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void restartGame() {
        // recreate must run on the UI thread; it rebuilds the activity, and with it the game.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.recreate();
            }
        });
    }

    /** Downloads the picture off the render thread, then shows it in the image. */
    @Override
    public void loadImage(String url, final MathUtil image) {
        // The download runs on the calling thread; only the texture work is posted, because
        // textures need the render thread's GL context. On any failure a warning is logged and the
        // image and its callback are left untouched.
        try {
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in chunks of 8192 bytes until read reports no more data.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            in.close();
            final byte[] bytes = out.toByteArray();
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // The Pixmap decodes the downloaded bytes; it is disposed once the Texture has
                    // been built from it.
                    Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
                    image.texture = new Texture(pixmap);
                    pixmap.dispose();
                    image.region = new TextureRegion(image.texture);
                    image.setDrawable(new TextureRegionDrawable(image.region));
                    // The callback runs only after the new drawable is set, and only if one was
                    // given.
                    if (image.callback != null) image.callback.onReady();
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "image " + url + " not loaded", e);
        }
    }

    @Override
    public void logMessageWithCode(String msg, int code) {
        Log.i(TAG, msg + " (" + code + ")");
    }

    @Override
    public void identifyUser(String id, String name, String email) {
        Crashlytics.setUserIdentifier(id);
        Crashlytics.setUserName(name);
        Crashlytics.setUserEmail(email);
    }

    @Override
    public void exitApp() {
        activity.finish();
    }

    /** Unlocks an achievement; without a games service it is only logged. */
    @Override
    public void report(String achievementId) {
        // Only logs the id, adding the Google account id when one is signed in.
        Log.i(TAG, "achievement " + achievementId + (signInAccount != null ? " for " + signInAccount.getId() : ""));
    }

    @Override
    public void notifyLevel(int level) {
        Log.i(TAG, "level " + level);
    }

    /**
     * The cast holds because attach stores the launcher itself in activity.
     */
    @Override
    public void connect() {
        ((AndroidLauncher) activity).startSignIn();
    }

    /**
     * Cancel falls back to the launcher's silent sign-in.
     */
    @Override
    public void cancel() {
        ((AndroidLauncher) activity).signInSilently();
    }

    @Override
    public void retry() {
        // attach does not set signInClient, so it must be assigned before retry is called; the
        // result goes through SignInListener like a normal sign-in.
        signInClient.silentSignIn().addOnCompleteListener(activity, new SignInListener(this));
    }

    /** Completes the sign-out: the account is gone. */
    public static final class SignOutListener implements OnCompleteListener<Void> {
        final ServiceHub hub;

        public SignOutListener(ServiceHub hub) {
            this.hub = hub;
        }

        @Override
        public void onComplete(Task<Void> task) {
            // The account is cleared whether or not the sign-out task succeeded.
            hub.signInAccount = null;
            Log.i(TAG, "Google signed out");
        }
    }

    /** Keeps the signed-in account, or none when sign-in failed. */
    public static final class SignInListener implements OnCompleteListener<GoogleSignInAccount> {
        final ServiceHub hub;

        public SignInListener(ServiceHub hub) {
            this.hub = hub;
        }

        @Override
        public void onComplete(Task<GoogleSignInAccount> task) {
            // A failed task leaves no account, so report stops adding an id.
            hub.signInAccount = task.isSuccessful() ? task.getResult() : null;
            Log.i(TAG, hub.signInAccount != null ? "Google signed in as " + hub.signInAccount.getId()
                    : "Google not signed in: " + task.getException().getMessage());
        }
    }
}
