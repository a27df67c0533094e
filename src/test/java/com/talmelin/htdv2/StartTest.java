/*
 * Robolectric tests of the app's start screen and its helpers. start builds MainActivity, checks
 * that it finishes itself and returns the intent it queued. Other tests reuse that intent to open
 * FolderActivity with the app data already stored. The tests here check that intent, the
 * preferences written, the App context and its online check, and the XOR cipher.
 */
package com.talmelin.htdv2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.talmelin.htd.drawlogocub.MainActivity;
import com.talmelin.htdv2.lib.App;
import com.talmelin.htdv2.lib.Ff;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs the app's start and answers the intent it leaves for the next screen.
     */
    static Intent start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity only hands off to the next screen, so it must already be finishing once set
        // up.
        assertTrue(main.isFinishing());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startStoresTheAppDataAndOpensTheFolders() throws Exception {
        Intent next = start();
        assertEquals(FolderActivity.class.getName(), next.getComponent().getClassName());

        Context c = RuntimeEnvironment.getApplication();
        SharedPreferences sp = c.getSharedPreferences("Htd private", Context.MODE_PRIVATE);
        // These preferences hold resource ids, not the strings themselves, so they are compared
        // with R values.
        assertEquals(com.talmelin.htd.drawlogocub.R.string.app_name, sp.getInt("App name", 0));
        assertEquals(com.talmelin.htd.drawlogocub.R.string.app_key, sp.getInt("App key", 0));
        // App list is a JSON string, and the check looks for the Cat lesson's entry with its
        // alias-prefixed name, folder and length.
        assertTrue(sp.getString("App list", "").contains("{\"name\":\"animals_Cat\",\"folder\":\"cat\",\"len\":3}"));
        // sp folder must hold the text of folder.json unchanged.
        assertEquals(new String(Ff.getBytes(c.getAssets().open("folder.json"))), sp.getString("sp folder", null));
    }

    @Test
    public void appIsTheRunningApplication() {
        Context c = RuntimeEnvironment.getApplication();
        assertSame(c, App.getContext());
        assertTrue(App.isDeviceOnline(c));
        // With no active network, the online check must turn false.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(App.isDeviceOnline(c));
    }

    @Test
    public void enCryptRepeatsTheKeyAndUndoesItself() {
        byte[] data = "abcde".getBytes();
        byte[] key = {1, 2};
        byte[] coded = Ff.enCrypt(data, key);
        // The key {1, 2} repeats over the data: bytes 0, 2 and 4 use 1, and bytes 1 and 3 use 2.
        assertArrayEquals(new byte[]{'a' ^ 1, 'b' ^ 2, 'c' ^ 1, 'd' ^ 2, 'e' ^ 1}, coded);
        // Applying the same key again restores the input.
        assertArrayEquals(data, Ff.enCrypt(coded, key));
    }
}
