/*
 * Builds a dialog that shows an entry's bitmap with either a go button or an unlock button, chosen
 * by the entry's lock flag.
 */
package com.talmelin.htdv2.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.talmelin.htdv2.R;
import com.talmelin.htdv2.dto.LessObj;

public class ImgDialog {
    private Dialog dialog;
    private AlertDialog.Builder builder;
    public LessObj lessObj;

    /**
     * Both buttons share one listener, which must tell them apart by view id; a null lock throws
     * NullPointerException on unboxing.
     */
    public ImgDialog(Activity c, LessObj lessObj, View.OnClickListener ocl) {
        this.lessObj = lessObj;
        builder = new AlertDialog.Builder(c);
        View myView = c.getLayoutInflater().inflate(R.layout.img_dialog, null);
        ImageView dialogImage = myView.findViewById(R.id.id_image);
        dialogImage.setImageBitmap(lessObj.bitmap);

        myView.findViewById(R.id.id_go).setOnClickListener(ocl);
        myView.findViewById(R.id.id_go).setVisibility(lessObj.lock ? View.GONE : View.VISIBLE);

        myView.findViewById(R.id.id_unlock).setOnClickListener(ocl);
        myView.findViewById(R.id.id_unlock).setVisibility(lessObj.lock ? View.VISIBLE : View.GONE);

        builder.setView(myView);
    }

    /**
     * Creates a new dialog on each call; hide cancels only the latest one and throws if show never
     * ran.
     */
    public void show() {
        dialog = builder.create();
        dialog.show();
    }

    public void hide() {
        dialog.cancel();
    }
}
