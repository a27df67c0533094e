/*
 * Shared string constants used as names or keys, kept in an interface so implementers inherit
 * them.
 */
package com.talmelin.htdv2.lib;

public interface SpConst {
    String EX_OBJ = "Ex obj";
    String SP_PRIVATE = "Htd private";
    String SP_APP_NAME = "App name";
    String SP_APP_KEY = "App key";
    String SP_LIST = "App list";

    String SP_FOLDER = "sp folder";
    String SP_FOLDER_NAME = "folder name";
}
