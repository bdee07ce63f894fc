/*
 * Stores Serializable values in a local SQLite table of text keys and text values. put turns a
 * value into bytes with Java serialization, converts the bytes to a string through the native
 * encode method and saves the result. get reverses that path through decode and deserialization.
 * put and get need the native library, which is loaded when the class is first used, while delete
 * works on the table either way.
 */
package com.quaderia.mintour.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DSUtil<T extends Serializable> {
    private SQLiteDatabase database;
    private Context context;
    /**
     * Set only when the native library loads. While it is false, put returns false and get returns
     * null.
     */
    private static boolean loaded = false;

    static {
        try {
            System.loadLibrary("DS");
            loaded = true;
            Logger.logError("DSUtil", "Loading DS.so library Success");
        } catch (UnsatisfiedLinkError e) {
            Logger.logError("DSUtil", "missing DS.so library");
        }
    }

    public DSUtil(Context context) {
        this.context = context;
        // The folder must exist before openOrCreateDatabase, which creates the database file but
        // not its parent directory.
        File dataFolder = new File(context.getFilesDir() + "/Data_Store");
        if (!dataFolder.exists()) dataFolder.mkdirs();
        String dbPath = context.getFilesDir() + "/Data_Store/DS.db";
        database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        createTable();
    }


    /**
     * Returns null when the object graph cannot be written, for example when a field holds an
     * object that is not Serializable.
     */
    private byte[] serialize(T object) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            bytes = bos.toByteArray();
            oos.close();
            bos.close();
        } catch (IOException e) {
        }
        return bytes;
    }

    /**
     * Returns null when the bytes are not a valid serialized stream or name a class this process
     * cannot load.
     */
    private T deserialize(byte[] bytes) {
        T t = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            t = (T) ois.readObject();
            ois.close();
            bis.close();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return t;
    }

    private native String encode(byte[] bytes);

    private String serializeToString(T object) {
        byte[] bytes = serialize(object);
        return encode(bytes);
    }

    private native byte[] decode(String str);

    private T deserializeFromString(String str) {
        if (str == null) return null;
        byte[] bytes = decode(str);
        return deserialize(bytes);
    }


    /**
     * Can be called repeatedly because of "if not exists", and saveValue calls it again before
     * every write.
     */
    private void createTable() {
        database.beginTransaction();
        try {
            database.execSQL("create table if not exists item (" +
                    "key text not null primary key, " +
                    "value text not null " +
                    ")");
            database.setTransactionSuccessful();
        } catch (SQLException e) {

        }
        // endTransaction rolls back unless setTransactionSuccessful ran, so a failed statement
        // leaves the database unchanged.
        database.endTransaction();
    }


    /**
     * Returns false for a null or empty key or a SQL error. An update that matches no row still
     * returns true.
     */
    private boolean updateValue(String key, String value) {
        boolean result = true;
        if (key == null || key.isEmpty()) result = false;
        else {
            database.beginTransaction();
            try {
                database.execSQL("update item set value = ? where key = ?",
                        new String[]{value, key});
                database.setTransactionSuccessful();
            } catch (SQLException e) {
                result = false;
            }
            database.endTransaction();
        }
        return result;
    }

    /**
     * An existing key is overwritten through updateValue and a new key is inserted, so each key
     * holds one row. A null or empty key or value returns false without touching the table.
     */
    private boolean saveValue(String key, String value) {
        boolean result = true;
        createTable();
        if (key == null || key.isEmpty() || value == null || value.isEmpty()) result = false;
        else {
            if (queryValue(key) != null) result = updateValue(key, value);
            else {
                database.beginTransaction();
                try {
                    database.execSQL("insert into item values (?,?)", new String[]{key, value});
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    result = false;
                }
                database.endTransaction();
            }
        }
        return result;
    }

    /**
     * Returns null both when the key has no row and when the query fails, so callers see the two
     * cases the same way.
     */
    private String queryValue(String key) {
        String res = null;
        try {
            Cursor cursor = database.rawQuery("select * from item where key = ?", new String[]{key});
            if (cursor.moveToNext()) {
                res = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();
        } catch (SQLiteException e) {
        }
        return res;
    }

    /**
     * Returns false when the native library is missing, when the key or encoded value is null or
     * empty, or when the write fails.
     */
    public boolean put(String key, T value) {
        boolean result = false;
        if (loaded) {
            try {
                result = saveValue(key, serializeToString(value));
            } catch (SQLException e) {
            }
        }
        return result;
    }

    /**
     * A missing key gives null before decode is reached.
     */
    public T get(String key) {
        return loaded ? deserializeFromString(queryValue(key)) : null;
    }

    /**
     * Works without the native library, and returns true even when no row had the key.
     */
    public boolean delete(String key) {
        boolean result = true;
        database.beginTransaction();
        try {
            database.execSQL("delete from item where key = ?", new String[]{key});
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            result = false;
        }
        database.endTransaction();
        return result;
    }
}
