/*
 * Abstract launcher base. A subclass supplies string resource ids for the app name and key, and
 * onCreate stores them, the processed drawing list and the folder JSON in shared preferences, then
 * starts FolderActivity and finishes.
 */
package com.talmelin.htdv2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.talmelin.htdv2.lib.Ff;

public abstract class SplashActivity extends AppCompatActivity {

    public abstract int getAppName();

    public abstract int getAppKey();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sp = getSharedPreferences("Htd private", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("App name", getAppName());
        editor.putInt("App key", getAppKey());

        try {
            byte[] dat = Ff.getBytes(getAssets().open("dat.dat"));

            // The dat.dat bytes go through Ff.enCrypt with the key resource's bytes, and
            // HtdActivity parses the result as a JSON list of Odb.
            editor.putString("App list", new String(Ff.enCrypt(dat, getResources().getString(getAppKey()).getBytes())));
            editor.putString("sp folder", new String(Ff.getBytes(getAssets().open("folder.json"))));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // commit writes synchronously, so the keys are stored before FolderActivity reads them.
        editor.commit();

        Intent intent = new Intent(this, FolderActivity.class);
        startActivity(intent);
        finish();
    }
}
