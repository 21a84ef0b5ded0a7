/*
 * Starts the libGDX game inside an Android activity and connects it to the platform services it
 * needs. onCreate turns on crash reporting and builds the backend configuration. It then creates a
 * ServiceHub bound to this activity and passes that, a websocket connection and a thread scheduler
 * to the game. Next it copies test and notification data from the launch intent into static fields
 * of ValorArenaGame and resets the other static session fields, and only then adds the game view.
 * The lifecycle methods keep the sign-in client, the rewarded video ad and the trackers held by
 * ServiceHub in step with the activity, and activity results are forwarded to ServiceHub.
 */
package com.dalderel.valorarena2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.AccessTokenTracker;
import com.facebook.ProfileTracker;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import io.fabric.sdk.android.Fabric;

public class AndroidLauncher extends AndroidApplication {

    /**
     * Created in onCreate and also stored in services.game, so ServiceHub and the game can reach
     * each other.
     */
    protected ValorArenaGame game;
    /**
     * Shared by every lifecycle method below, which read its activity, signInClient,
     * rewardedVideoAd, trackers and bound service, so they expect onCreate to have run first.
     */
    protected ServiceHub services;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Keeps the display on while this window is visible; the backend's own wakelock is
        // switched off below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Crash reporting is set up first, with the core explicitly enabled, so it is already
        // active for the rest of onCreate.
        Fabric.with(this, new Crashlytics.Builder().core(
                new CrashlyticsCore.Builder().disabled(false).build()
        ).build());

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.r = 8;
        config.g = 8;
        config.b = 8;
        // The accelerometer, compass and gyroscope are left off in the backend, and numSamples 0
        // asks for no multisampling.
        config.useAccelerometer = false;
        config.useCompass = false;
        config.useGyroscope = false;
        config.useWakelock = false;
        config.numSamples = 0;
        // The hub is attached to this activity before the game exists, because the game gets the
        // hub in its constructor and the sign-in and ad calls go through services.activity.
        this.services = new ServiceHub();
        services.attach(AndroidLauncher.this);

        SocketConnection connection = new SocketConnection();
        ThreadScheduler scheduler = new ThreadScheduler();

        game = new ValorArenaGame(services, connection, scheduler);
        services.game = game;

        // check to see if a test scenario is to be set up
        Intent intent = getIntent();
        // Reset on every launch because static fields outlive the activity within the same
        // process; only a test-loop launch sets it, and without a "scenario" extra getIntExtra
        // gives 0.
        ValorArenaGame.testScenario = 0;
        if (intent.getAction() != null && intent.getAction().equals("com.google.intent.action.TEST_LOOP")) {
            ValorArenaGame.testScenario = intent.getIntExtra("scenario", 0);
        }

        // Notification channels exist only from API 26, so older versions skip this block; low
        // importance shows the notification without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId  = "updates";
            String channelName = "Valor Arena updates";
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription("Provides notifications about new Valor Arena versions.");

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // getSystemService can return null, in which case no channel is created.
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // Each key is checked on its own, so any mix of them may be present; String.valueOf turns
        // whatever object an extra holds into its text.
        if (intent.getExtras() != null) {
            if (intent.getExtras().get("google.message_id") != null) {
                // opened from a push notification
                ValorArenaGame.openedFromNotification = true;
            }
            if (intent.getExtras().get("MESSAGE") != null) {
                // store message
                ValorArenaGame.notificationMessage = String.valueOf(intent.getExtras().get("MESSAGE"));
            }
            if (intent.getExtras().get("UPDATE_MESSAGE") != null) {
                // store message
                ValorArenaGame.updateMessage = String.valueOf(intent.getExtras().get("UPDATE_MESSAGE"));
            }
        }

        // Static session state goes back to its start values in case an earlier activity in the
        // same process changed it; selectedMode starts at 1 and pendingRewards at an empty array
        // rather than null. Further down, screenLayout becomes 1 when the masked size is LARGE (3)
        // or XLARGE (4), and 0 for SMALL (1) or NORMAL (2).
        ValorArenaGame.inGame = false;
        ValorArenaGame.inLobby = false;
        ValorArenaGame.inTutorial = false;
        ValorArenaGame.inReplay = false;
        ValorArenaGame.inShop = false;
        ValorArenaGame.rankedMode = false;
        ValorArenaGame.selectedMode = 1;
        ValorArenaGame.spectating = false;
        ValorArenaGame.pendingRewards = new String[0];
        ValorArenaGame.adsRemoved = false;
        ValorArenaGame.loggedIn = false;
        // The tablet layout on a large screen or more.
        ValorArenaGame.screenLayout = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
        // The automatic run's code reads the scenario under these names.
        ValorArenaGame.activeMatchCount = ValorArenaGame.endgameTaskFlag = ValorArenaGame.startToggled = ValorArenaGame.testScenario;

        // main_layout belongs to the layout set by setContentView at the top, so that call must
        // stay first; initializeForView wraps the game in the backend's view, which is then added
        // here.
        RelativeLayout mainLayout = findViewById(R.id.main_layout);
        mainLayout.addView(initializeForView(game, config));
    }

    /**
     * Makes a fresh client with the default options and opens the interactive sign-in screen; the
     * outcome returns through onActivityResult tagged with signInRequestCode.
     */
    protected final void startSignIn() {
        services.signInClient = GoogleSignIn.getClient(services.activity, GoogleSignInOptions.DEFAULT_SIGN_IN);
        Intent intent = services.signInClient.getSignInIntent();
        services.activity.startActivityForResult(intent, RequestCodes.signInRequestCode);
    }

    /**
     * Signs the current client out and leaves what follows to ServiceHub.SignOutListener;
     * signInClient must already have been set by onResume or startSignIn.
     */
    protected final void signInSilently() {
        services.signInClient.signOut()
                .addOnCompleteListener(services.activity, new ServiceHub.SignOutListener(services));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new client and attempts a sign-in without UI, whose result goes to
        // ServiceHub.SignInListener.
        services.signInClient = GoogleSignIn.getClient(services.activity, GoogleSignInOptions.DEFAULT_SIGN_IN);
        services.signInClient.silentSignIn()
                .addOnCompleteListener(services.activity, new ServiceHub.SignInListener(services));
        services.rewardedVideoAd.resume(services.activity);
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass call, mirroring onResume, where it is resumed
        // after it.
        services.rewardedVideoAd.pause(services.activity);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is unbound only if one was bound, and any exception from unbinding, such as
        // for a connection no longer registered, is ignored.
        services.tokenTracker.stopTracking();
        services.profileTracker.stopTracking();
        services.rewardedVideoAd.destroy(services.activity);
        if (services.boundService != null) {
            try {
                services.activity.unbindService(services.serviceConnection);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on; ServiceHub tells them apart by the codes in RequestCodes.
        services.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before other app classes load, so classes in secondary dex files can be
        // found on devices without built-in multidex support.
        MultiDex.install(this);
    }
}
