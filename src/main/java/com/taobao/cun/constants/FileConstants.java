package com.taobao.cun.constants;

/**
 * Folder names of the app's files: the app's root folder and the image folders below it.
 */
public class FileConstants {
    public static final String APP_DIR_NAME = "cunpartner";
    public static final String IMG_TOTAL_DIR = "image";
    public static final String AVATAR_SUB_DIR = "avatar";
    public static final String IMG_SUB_DIR = "img";
    public static final String PUB_IMG_DIR = "Pictures";
}
