/*
 * Feeds a grid from a list of LessObj, one tile per element, and uses positions as item ids.
 * getView reuses a recycled view when one is passed and inflates img_item only when none is. It
 * then sets that view's image and title from the element at the position.
 */
package com.talmelin.htdv2.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.htdv2.R;
import com.talmelin.htdv2.dto.LessObj;

import java.util.ArrayList;

/**
 * Grid tiles, each a LessObj's bitmap over its title.
 */
public class ImgAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held as passed, not copied, so getCount and getView read whatever the caller's list holds at
     * that moment.
     */
    private final ArrayList<LessObj> list;

    public ImgAdapter(Context context, ArrayList<LessObj> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is rebound in full, both image and title, so nothing from an earlier
        // tile stays on it.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.img_item, parent, false);
        }
        LessObj l = list.get(position);
        ((ImageView) view.findViewById(R.id.item_image)).setImageBitmap(l.bitmap);
        ((TextView) view.findViewById(R.id.item_title)).setText(l.title);
        return view;
    }
}
