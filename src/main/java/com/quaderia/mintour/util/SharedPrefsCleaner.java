package com.quaderia.mintour.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaderia.mintour.config.MyApp;

import java.io.File;

/**
 *
 * This class helps user to clear the shared
 * preferences used by the application.
 *
 */
public class SharedPrefsCleaner {

    /**
     * Read when the class loads, so MyApp must be initialised before first use.
     */
    static String filesPath = MyApp.getInstance().getFilesDir().getPath();

    public static void clearSharedPreferences(Context context) {
        File folder = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        File childFiles[] = folder.listFiles();
        // listFiles returns null when the folder is missing or unreadable.
        if (childFiles == null) {
            return;
        }

        for(File file : childFiles) {
            String fileName = file.getName();
            // The prefs name is the file name without ".xml", so "user.xml" gives "user" and a
            // dotted name such as "com.example_preferences.xml" stays whole. The "protocol" file
            // is kept.
            String prefsName = fileName.replaceFirst("\\.xml$", "");
            if(!prefsName.equals("protocol")) {
                SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                // The cached instance is cleared with commit before the file is deleted, so it
                // does not keep old values.
                sharedPrefs.edit().clear().commit();
                file.delete();
            }
        }
    }
}
