/*
 * Serializable entry record holding an id, title, folder, length, lock state, bitmap and menu
 * flag.
 */
package com.talmelin.htdv2.dto;

import android.graphics.Bitmap;

import java.io.Serializable;

public class LessObj implements Serializable {
    public int id;
    public String title;
    public String folder;
    public Integer len;
    public Boolean lock;
    public Bitmap bitmap;
    public boolean isMenu;

    /**
     * Copies folder, len and title (as name) into a new Odb; id, lock, bitmap and isMenu are not
     * carried over.
     */
    public Odb getOdb() {
        Odb odb = new Odb();
        odb.folder = folder;
        odb.len = len;
        odb.name = title;

        return odb;
    }
}
