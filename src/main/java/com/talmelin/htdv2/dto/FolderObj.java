/*
 * Plain serializable holder of three strings, alias, name and img, with an empty constructor and a
 * copying one.
 */
package com.talmelin.htdv2.dto;

import java.io.Serializable;

public class FolderObj implements Serializable {
    public String alias;
    public String name;
    public String img;

    /**
     * Copies the three references field by field; passing null throws NullPointerException.
     */
    public FolderObj(FolderObj o) {
        this.alias = o.alias;
        this.name = o.name;
        this.img = o.img;
    }

    public FolderObj() {
    }

    @Override
    public String toString() {
        return "FolderObj{" +
                "alias='" + alias + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}
