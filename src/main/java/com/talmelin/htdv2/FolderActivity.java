/*
 * Shows the home grid of drawing folders. init reads the folder list JSON that SplashActivity
 * stored in shared preferences, builds one tile per folder with its asset image plus one leading
 * link tile, and hands the tiles to ImgAdapter. Tapping a folder tile opens HtdActivity with that
 * folder's alias, and tapping the link tile opens a web page. The top bar's back button and the
 * system back key both lead to an exit confirmation dialog, while the bar menu opens community
 * pages or the help screen. Immersive full-screen flags are set at creation and set again whenever
 * the window regains focus.
 */
package com.talmelin.htdv2;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.talmelin.htdv2.dto.FolderObj;
import com.talmelin.htdv2.dto.LessObj;
import com.talmelin.htdv2.lib.Ff;
import com.talmelin.htdv2.lib.ImgAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FolderActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gv;
    private View mContentView;
    /**
     * Tiles handed to ImgAdapter in display order; the link tile, when present, comes first.
     */
    private ArrayList<LessObj> lObj;
    /**
     * Id that marks the link tile, also checked by HtdActivity. Folder tiles take their index as
     * id, so the third folder also has id 2, which is why the click handlers test isMenu before
     * comparing ids.
     */
    static final int LINK_A = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);

        findViewById(R.id.bar_back).setOnClickListener(this);
        findViewById(R.id.bar_menu).setOnClickListener(this);
        gv = findViewById(R.id.grid);
        gv.setOnItemClickListener(this);

        mContentView = findViewById(R.id.mContentView);
        // Hides the status and navigation bars in sticky immersive mode; onWindowFocusChanged sets
        // the same flags again.
        @SuppressWarnings("deprecation")
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        mContentView.setSystemUiVisibility(flags);

        // If a folder image asset cannot be read, init stops with IOException, which is only
        // logged, and the grid is left without an adapter.
        try {
            init();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void init() throws IOException {
        // Same preferences file that SplashActivity fills before it starts this screen.
        SharedPreferences sp = getSharedPreferences("Htd private", MODE_PRIVATE);
        ((TextView) findViewById(R.id.bar_title)).setText(sp.getInt("App name", 0));

        Gson gson = new Gson();
        Type type = new TypeToken<List<FolderObj>>() {
        }.getType();
        // JSON list of folders that SplashActivity copied from the folder.json asset.
        String json = sp.getString("sp folder", null);
        ArrayList<FolderObj> folders = gson.fromJson(json, type);

        for (FolderObj obj : folders) {
            Log.d("lol", obj.toString());
        }

        lObj = new ArrayList<>();
        AssetManager am = getAssets();
        byte[] key = getResources().getString(sp.getInt("App key", 0)).getBytes();

        for (int i = 0; i < folders.size(); i++) {
            // The link tile is added only on the first pass, so it leads the list. With 3 folders
            // the grid holds 4 tiles: the link at position 0 and folders 0 to 2 at positions 1 to
            // 3. With no folders there is no link tile either.
            if (i == 0) {
                LessObj menu = new LessObj();
                menu.isMenu = true;
                menu.title = getResources().getString(R.string.link_a);
                menu.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.link_a);
                menu.id = LINK_A;
                lObj.add(menu);
            }

            LessObj l = new LessObj();
            // The id is the folder's index, not its grid position, because with the link tile in
            // front folder i sits at position i + 1.
            l.id = i;
            // The alias is what onItemClick passes to HtdActivity to pick this folder's drawings.
            l.folder = folders.get(i).alias;
            l.len = 0;
            l.title = folders.get(i).name;
            l.lock = false;
            // Folder images are read from the asset directory "folder" by the file name stored in
            // each entry's img field.
            byte[] buf = Ff.getBytes(am.open("folder" + File.separator + folders.get(i).img));
            l.bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);

            lObj.add(l);
        }

        gv.setAdapter(new ImgAdapter(this, lObj));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sets the flags again each time focus returns, for example after the exit dialog or popup
        // menu closes, so the bars stay hidden.
        if (hasFocus) {
            @SuppressWarnings("deprecation")
            int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            mContentView.setSystemUiVisibility(flags);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bar_back) {
            onBackPressed();
        } else if (id == R.id.bar_menu) {
            showBarMenu(view);
        }
    }

    static Comparator<FolderObj> folderComparator = new Comparator<FolderObj>() {
        public int compare(FolderObj t, FolderObj t1) {
            return t.name.compareTo(t1.name);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tiles are told apart by isMenu: folder tiles open the drawing list, and the menu tile is
        // matched by id.
        LessObj lo = (LessObj) adapterView.getItemAtPosition(position);
        if (!lo.isMenu) {
            Intent intent = new Intent(this, HtdActivity.class);
            // HtdActivity keeps only those entries whose name prefix before "_" equals this alias.
            intent.putExtra("folder name", lo.folder);
            startActivity(intent);
        } else {
            if (lo.id == LINK_A) {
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
            // If the field, class or method is missing, the exception is only logged and the menu
            // is shown without icons.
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

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.txt_exit1));
        builder.setTitle(getString(R.string.txt_exit));
        // The dialog's only button is set as the negative button, with the label from txt_key_ok,
        // and it ends the activity.
        builder.setNegativeButton(getString(R.string.txt_key_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                exitApp();
            }
        });
        builder.show();
    }

    private void exitApp() {
        finish();
    }
}
