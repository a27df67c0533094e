/*
 * Shows the drawings of one folder and puts an optional interstitial ad in front of opening each
 * one. init filters the stored drawing list down to the folder named in the intent, builds tiles
 * whose thumbnails are read from assets through Ff.enCrypt, and starts the Appodeal SDK. Tapping a
 * tile opens ImgDialog and remembers its Odb. The dialog's go button opens ImageActivity at once,
 * while its unlock button first tries to show an ad. The Boolean unLock ties the ad callbacks,
 * onResume and the saved state together, so that a click on the ad opens the image once the user
 * comes back.
 */
package com.talmelin.htdv2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.talmelin.htdv2.dto.LessObj;
import com.talmelin.htdv2.dto.Odb;
import com.talmelin.htdv2.lib.Ff;
import com.talmelin.htdv2.lib.ImgAdapter;
import com.talmelin.htdv2.lib.ImgDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HtdActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, InterstitialCallbacks {

    /**
     * Bundle keys for unLock and odb, written in onSaveInstanceState and read back in onCreate.
     */
    private final String EX_OB_UNLOCK = "ex ob unlock";
    private final String EX_ODB = "ex odb";
    private final int MENU_WALLPAPER = 1;
    private final int MENU_BUILD = 2;
    private GridView gv;
    private View mContentView;
    private ArrayList<LessObj> lObj;
    /**
     * Has three states. True means the ad was clicked and the image should open on the next
     * onResume. False means nothing is pending. Null means showImg has just opened the image, and
     * onInterstitialClosed turns null back into false.
     */
    private Boolean unLock;
    private ImgDialog imgDialog;
    /**
     * The drawing chosen in the open ImgDialog, kept until showImg copies it into the
     * ImageActivity intent and clears it.
     */
    private Odb odb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);

        findViewById(R.id.bar_back).setOnClickListener(this);
        findViewById(R.id.bar_menu).setOnClickListener(this);
        gv = findViewById(R.id.grid);
        gv.setOnItemClickListener(this);

        mContentView = findViewById(R.id.mContentView);
        @SuppressWarnings("deprecation")
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        mContentView.setSystemUiVisibility(flags);

        // Expects the "folder name" extra that FolderActivity sets to the alias of the chosen
        // folder.
        Bundle b = getIntent().getExtras();

        try {
            init(b.getString("folder name"));

            // Reset before restoring, so a fresh start has nothing pending, while a recreated
            // activity gets back the ad-click state and chosen drawing it saved before it was
            // destroyed.
            unLock = false;
            if (savedInstanceState != null) {
                unLock = savedInstanceState.getBoolean(EX_OB_UNLOCK);
                odb = (Odb) savedInstanceState.getSerializable(EX_ODB);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void init(String folder) throws IOException {
        SharedPreferences sp = getSharedPreferences("Htd private", MODE_PRIVATE);
        ((TextView) findViewById(R.id.bar_title)).setText(sp.getInt("App name", 0));

        Gson gson = new Gson();
        Type type = new TypeToken<List<Odb>>() {
        }.getType();
        // JSON list of Odb that SplashActivity built from the dat.dat asset.
        String json = sp.getString("App list", null);

        ArrayList<Odb> odbs = new ArrayList<>();
        lObj = new ArrayList<>();

        ArrayList<Odb> allOdbs = gson.fromJson(json, type);

        // Names are stored as "<folder>_<name>"; keep only this folder's entries
        for (Odb odb : allOdbs) {
            // Every name must contain "_", or parts[1] throws. Text after a second "_" is dropped:
            // "cats_big_red" gives folder "cats" and name "big". The name is rewritten even for
            // entries of other folders.
            String[] parts = odb.name.split("_");
            odb.name = parts[1];

            // Example: with folder "cats", the entry "cats_tiger" is kept with the name "tiger",
            // and "dogs_pug" is dropped.
            if (parts[0].equals(folder)) {
                odbs.add(odb);
            }
        }

        Random random = new Random();
        AssetManager am = getAssets();
        byte[] key = getResources().getString(sp.getInt("App key", 0)).getBytes();

        for (int i = 0; i < odbs.size(); i++) {
            LessObj l = new LessObj();
            // The id is the index within this folder's filtered list, so for n drawings the ids
            // run from 0 to n-1.
            l.id = i;
            l.folder = odbs.get(i).folder;
            l.len = odbs.get(i).len;
            l.title = odbs.get(i).name;
            // The lock flag is drawn at random for each tile every time init runs, so it can
            // change between visits.
            l.lock = random.nextBoolean();
            // The thumbnail is the asset named "000" inside the drawing's folder. It is passed
            // through Ff.enCrypt with the key bytes and then decoded.
            byte[] buf = Ff.enCrypt(Ff.getBytes(am.open(odbs.get(i).folder + File.separator + "000")), key);
            l.bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
            l.isMenu = false;
            lObj.add(l);
        }

        gv.setAdapter(new ImgAdapter(this, lObj));

        // Ads are set up after the adapter, so the grid is filled even if this step fails. The
        // text of the same key resource serves as the ad app key.
        initAppodeal(getResources().getString(sp.getInt("App key", 0)));
    }

    private void initAppodeal(String appKey) {
        // Any SDK exception is only logged, so the screen keeps working without ads.
        try {
            Appodeal.disableNetwork(this, "cheetah");
            Appodeal.disableNetwork(this, "revmob");
            Appodeal.initialize(this, appKey, 5);
            // Ad events arrive in the callback methods at the end of this class.
            Appodeal.setInterstitialCallbacks(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            @SuppressWarnings("deprecation")
            int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            mContentView.setSystemUiVisibility(flags);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the pending state so that, if the activity is destroyed while the ad or a browser
        // is in front, onCreate can restore it and onResume can still open the image.
        super.onSaveInstanceState(outState);
        if (unLock != null) {
            outState.putBoolean(EX_OB_UNLOCK, unLock);
        }
        if (odb != null) {
            outState.putSerializable(EX_ODB, odb);
        }
        log("onSaveInstanceState");
    }

    @Override
    protected void onResume() {
        super.onResume();
        log("onResume");
        // Opens the chosen drawing after the user returns from a clicked ad. showImg sets unLock
        // to null, so later resumes do not open it again.
        if (unLock != null) {
            if (unLock) {
                showImg();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bar_back) {
            onBackPressed();
        } else if (id == R.id.bar_menu) {
            showBarMenu(view);
        } else if (id == R.id.id_go) {
            imgDialog.hide();
            showImg();
        } else if (id == R.id.id_unlock) {
            imgDialog.hide();
            unlock();
        }
    }

    // Shows an interstitial; if none can be shown, opens the image right away
    private void unlock() {
        // A false result means no ad was shown, so the image opens here. Otherwise opening waits
        // for onInterstitialClicked and the following onResume.
        if (!Appodeal.show(this, 1)) {
            showImg();
        }
    }

    private void showImg() {
        // Clearing unLock first stops onResume from opening the image a second time when this
        // activity comes back.
        unLock = null;
        // A copy goes into the intent and the field is cleared, so a later save of the instance
        // state no longer carries this drawing.
        Odb odb = new Odb(this.odb);
        this.odb = null;
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("Ex obj", odb);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LessObj lo = (LessObj) adapterView.getItemAtPosition(position);
        if (!lo.isMenu) {
            // The dialog gets the tapped tile, and its lessObj supplies the Odb used when the
            // image is opened later.
            imgDialog = new ImgDialog(this, lo, this);
            imgDialog.show();
            odb = imgDialog.lessObj.getOdb();
        } else {
            if (lo.id == FolderActivity.LINK_A) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.link_a_url))));
            }
        }
    }

    private void showBarMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.bar_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menu_fb) {
                    startBrowse(new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/groups/drawing-group/")));
                } else if (id == R.id.menu_vk) {
                    startBrowse(new Intent(Intent.ACTION_VIEW, Uri.parse("https://community.example/drawing-club")));
                } else if (id == R.id.menu_faq) {
                    startHelp();
                } else {
                    return false;
                }
                return true;
            }
        });

        // Force the popup menu to show item icons via the hidden helper
        try {
            // If any step fails, the exception is only logged and the menu is shown without icons.
            Field field = popupMenu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popupMenu);
            Class<?> cls = Class.forName("com.android.internal.view.menu.MenuPopupHelper");
            Method method = cls.getDeclaredMethod("setForceShowIcon", boolean.class);
            method.setAccessible(true);
            method.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        popupMenu.show();
    }

    private void startHelp() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    private void startBrowse(Intent it) {
        startActivity(it);
    }

    private void log(String msg) {
        Log.d("lol", msg);
    }

    @Override
    public void onInterstitialLoaded(boolean b) {
        log("onInterstitialLoaded: " + Boolean.toString(b));
    }

    @Override
    public void onInterstitialFailedToLoad() {
        log("onInterstitialFailedToLoad");
    }

    @Override
    public void onInterstitialShown() {
        log("onInterstitialShown");
    }

    @Override
    public void onInterstitialClicked() {
        // A click marks the drawing for opening, and onResume calls showImg when the user comes
        // back.
        unLock = true;
        log("onInterstitialClicked: " + Boolean.toString(unLock));
    }

    @Override
    public void onInterstitialClosed() {
        // A click before closing keeps unLock true. Otherwise null becomes false and an existing
        // false stays, so onResume opens nothing.
        if (unLock == null) {
            unLock = false;
        }
        log("onInterstitialClosed: " + Boolean.toString(unLock));
    }
}
