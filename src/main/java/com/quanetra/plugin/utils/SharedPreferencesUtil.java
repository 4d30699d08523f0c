/*
 * Stores typed key/value pairs in one Android SharedPreferences file, either the default file or
 * one named by the caller. Each constructor opens the file and caches one Editor. Every save,
 * remove and clean writes through that editor and commits at once, returning the commit result.
 * Reads query the preferences directly and fall back to a default. With a null context both
 * handles stay null, so writes return false and reads return the default or null.
 */
package com.quanetra.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 *
 * Description : SharedPreferences存储
 */
public class SharedPreferencesUtil {

    /**
     * The one-argument constructor uses this name because the sp_name field starts with it.
     */
    private static final String SP_NAME = "OceanSdkPrefs";// SharedPreferences的文件名
    /**
     * MODE_PRIVATE limits access to the file to the calling application.
     */
    private static final int MODE = Context.MODE_PRIVATE; // 模式
    private SharedPreferences sp;
    /**
     * One editor is shared by all writes, so each commit also writes any edits still pending on
     * it.
     */
    private SharedPreferences.Editor editor;
    private String sp_name = SP_NAME; // 默认存储的文件名


    /**
     * The caller's name replaces the default before the file is opened, so each distinct name
     * gives a separate file.
     */
    public SharedPreferencesUtil(Context context, String sp_name) {
        this.sp_name = sp_name;
        if (context != null) {
            sp = context.getSharedPreferences(this.sp_name, MODE);
        }

        if (null != sp) {
            editor = sp.edit();
        }
    }


    public SharedPreferencesUtil(Context context) {
        if (null != context) {
            sp = context.getSharedPreferences(sp_name, MODE);
        }

        if (null != sp) {
            editor = sp.edit();
        }
    }

    /**
     * 保存数据
     *
     * @param key
     * @param value
     * @return boolean
     */

    public boolean save(String key, String value) {
        if (null == editor) {
            return false;
        }
        // Locking on this keeps another thread from committing between this put and its commit;
        // commit writes to disk synchronously and reports whether the write succeeded.
        synchronized (this) {
            editor.putString(key, value);
            return editor.commit();
        }
    }

    /**
     * 保存数据
     *
     * @param key
     * @param value
     * @return boolean
     */

    public boolean save(String key, int value) {
        if (null == editor) {
            return false;
        }
        synchronized (this) {
            editor.putInt(key, value);
            return editor.commit();
        }
    }

    /**
     * 保存数据
     *
     * @param key
     * @param value
     * @return boolean
     */

    public boolean save(String key, boolean value) {
        if (null == editor) {
            return false;
        }
        synchronized (this) {
            editor.putBoolean(key, value);
            return editor.commit();
        }
    }

    /**
     * 保存数据
     *
     * @param key
     * @param value
     * @return boolean
     */

    public boolean save(String key, float value) {
        if (null == editor) {
            return false;
        }
        synchronized (this) {
            editor.putFloat(key, value);
            return editor.commit();
        }
    }

    /**
     * 删除某个存储的值
     *
     * @param key
     * @return boolean
     */
    public boolean remove(String key) {
        if (null == editor) {
            return false;
        }
        synchronized (this) {
            editor.remove(key);
            return editor.commit();
        }
    }

    /**
     * 获取数据
     *
     * @param key
     * @return
     */
    public String read(String key) {
        String value = null;
        if (null == sp) {
            return value;
        }
        synchronized (this) {
            // Null comes back both for an absent key and for a missing context, so callers cannot
            // tell these apart.
            value = sp.getString(key, null);
        }
        return value;
    }

    /**
     * 获取数据
     *
     * @param key
     * @return
     */
    public int readInt(String key, int def) {
        int value = def;
        if (null == sp) {
            return value;
        }
        synchronized (this) {
            // The caller's default is returned when the key is absent; a value stored under the
            // key with another type makes getInt throw ClassCastException.
            value = sp.getInt(key, value);
        }
        return value;
    }

    /**
     * 获取数据
     *
     * @param key
     * @return
     */
    public boolean readBoolean(String key, boolean def) {
        boolean value = def;
        if (null == sp) {
            return value;
        }
        synchronized (this) {
            value = sp.getBoolean(key, value);
        }
        return value;
    }

    /**
     * 获取数据
     *
     * @param key
     * @return
     */
    public float readFloat(String key, float def) {
        float value = def;
        if (null == sp) {
            return value;
        }
        synchronized (this) {
            value = sp.getFloat(key, value);
        }
        return value;
    }

    /**
     * 清除所有数据
     */
    public boolean cleanData() {
        if (null == editor) {
            return false;
        }
        synchronized (this) {
            // Only keys in this one file are removed; other preference files are untouched.
            editor.clear();
            return editor.commit();
        }
    }

    /**
     * 返回全部
     *
     */
    public Map<String, Object> getAll() {
        if (null == sp) {
            return null;
        }
        synchronized (this) {
            // Null is returned when no context was given, so callers must check the result before
            // using it.
            return (Map<String, Object>) sp.getAll();
        }
    }
}
