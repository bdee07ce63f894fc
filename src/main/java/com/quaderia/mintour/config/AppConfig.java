/*
 * Builds cache and photo directory paths under a mintour folder on external storage and creates
 * them; until init runs, both paths are null.
 */
package com.quaderia.mintour.config;

import android.os.Environment;

import java.io.File;

/**
 * 目录配置
 */
public class AppConfig {

    /** 缓存目录（图片缓存、裁剪图） */
    public static String CACHE_DIR;
    /** 拍照目录 */
    public static String PHOTO_DIR;

    static void init() {
        String root = Environment.getExternalStorageDirectory().getPath() + "/mintour/";
        CACHE_DIR = root + "cache/";
        PHOTO_DIR = root + "photo/";
        new File(CACHE_DIR).mkdirs();
        new File(PHOTO_DIR).mkdirs();
    }
}
