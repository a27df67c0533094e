/*
 * Supplies this app's name and key string resource ids to the shared splash screen, which stores
 * them.
 */
package com.talmelin.htd.drawlogocub;

import com.talmelin.htdv2.SplashActivity;

public class MainActivity extends SplashActivity {

    @Override
    public int getAppName() {
        return R.string.app_name;
    }

    @Override
    public int getAppKey() {
        return R.string.app_key;
    }
}
