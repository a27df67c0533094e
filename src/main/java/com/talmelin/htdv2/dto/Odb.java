package com.talmelin.htdv2.dto;

import java.io.Serializable;

/**
 * One lesson of "App list": name is "<folder alias>_<title>" there, folder is the lesson's asset
 * folder and len its number of steps.
 */
public class Odb implements Serializable {
    public String name;
    public String folder;
    public Integer len;

    public Odb(Odb o) {
        this.name = o.name;
        this.folder = o.folder;
        this.len = o.len;
    }

    public Odb() {
    }
}
