/*
 * Application subclass that stores itself in a static field during onCreate, so static code can
 * reach the application Context. It also offers a connectivity check and shared constant values.
 */
package com.talmelin.htdv2.lib;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class App extends Application {
    public static final int WITCH_INDEX = 0;
    public static final int PIG_INDEX = 2;
    public static final int BALLOON_INDEX = 4;
    public static final int SKILLET_INDEX = 3;
    public static final int VIKING_INDEX = 1;
    public static final int WARRIOR_INDEX = 5;
    public static final int CHARS = 4;
    public static final int CLANS = 6;
    public static final int ROYALE = 5;
    public static final String SETTINGS = "APP_SETTINGS";
    public static final String SCREEN_TITLE = "SCREEN_TITLE";
    public static final String GAME_MODE = "GAME_MODE";
    public static final String DIFF_LEVEL = "DIFF_LEVEL";
    public static final String APP_KEY = "APP_KEY";
    /**
     * Difficulty values rise from EASY 1 through NORMAL 2 to HARD 3.
     */
    public static final int HARD = 3;
    public static final int NORMAL = 2;
    public static final int EASY = 1;

    private static App instance;

    public App() {
        instance = this;
    }

    /**
     * Returns false when there is no active network, so only a present network that is connected
     * or connecting gives true.
     */
    public static boolean
    isDeviceOnline(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    static App app;

    /**
     * Valid only after onCreate has set app; an earlier call throws NullPointerException.
     */
    public static Context getContext() {
        return app.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.app = this;
    }

}
