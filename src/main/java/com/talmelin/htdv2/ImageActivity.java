/*
 * Steps through one lesson's images. onCreate takes the Odb from the intent and the key from
 * shared preferences, then draws step 1. Each button tap moves step within 1 to odb.len and draws
 * again. showStep loads the current step's asset, decodes it and shows it under a "step of len"
 * counter.
 */
package com.talmelin.htdv2;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.htdv2.dto.Odb;
import com.talmelin.htdv2.lib.Ff;
import com.talmelin.htdv2.lib.SpConst;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * One lesson, a step at a time: step n is the asset "<folder>/<n as three digits>", passed
 * through Ff.enCrypt with the app key as HtdActivity does for "000".
 */
public class ImageActivity extends AppCompatActivity implements View.OnClickListener {

    private Odb odb;
    private byte[] key;
    private int step = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_layout);

        odb = (Odb) getIntent().getSerializableExtra(SpConst.EX_OBJ);
        SharedPreferences sp = getSharedPreferences(SpConst.SP_PRIVATE, MODE_PRIVATE);
        // The preference holds a resource id, not the key itself; getString resolves that id, and
        // the string's bytes become the XOR key.
        key = getResources().getString(sp.getInt(SpConst.SP_APP_KEY, 0)).getBytes();

        ((TextView) findViewById(R.id.image_title)).setText(odb.name);
        findViewById(R.id.image_prev).setOnClickListener(this);
        findViewById(R.id.image_next).setOnClickListener(this);
        showStep();
    }

    @Override
    public void onClick(View view) {
        // Prev stops at 1 and next stops at odb.len, so a tap at either end leaves step as it is
        // but still redraws.
        if (view.getId() == R.id.image_prev && step > 1) {
            step--;
        } else if (view.getId() == R.id.image_next && step < odb.len) {
            step++;
        }
        showStep();
    }

    private void showStep() {
        ((TextView) findViewById(R.id.image_count)).setText(getString(R.string.txt_step, step, odb.len));
        try {
            // Example: folder "cat" and step 2 give "cat/002".
            String name = odb.folder + File.separator + String.format(Locale.US, "%03d", step);
            byte[] buf = Ff.enCrypt(Ff.getBytes(getAssets().open(name)), key);
            ((ImageView) findViewById(R.id.image_step)).setImageBitmap(BitmapFactory.decodeByteArray(buf, 0, buf.length));
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, so the old image stays while the
            // counter already shows the new step.
            e.printStackTrace();
        }
    }
}
