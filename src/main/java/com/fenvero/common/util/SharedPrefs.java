/*
 * Gives static typed access to the app's private SharedPreferences files, reaching them on every
 * call through OaidManager's application context. get and put dispatch on the runtime type of the
 * default or value: String, Integer, Boolean, Float and Long map to native preference types, and
 * anything else is Java-serialized and stored as a Base64 string. Most helpers use the write_data
 * file with fixed keys and defaults, and link data goes to its own file. Writes are persisted
 * through EditorApplier, which prefers the asynchronous apply().
 */
package com.fenvero.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.fenvero.common.OaidManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SharedPrefs {

    /**
     * This file name is shared by the write-data helpers; getAllWriteData and containsWriteData
     * spell the same name as a literal.
     */
    public static final String PREF_WRITE_DATA = "write_data";

    public static final String OAID_KEY = "KEY_OAID";

    public static final String REWRITE_INTENSITY_KEY = "REWRITE_INTENSITY";

    public static final String CHAT_DATA_FILE = "chat_data";

    public static final String LINK_DATA_FILE = "link_data";

    public static final String ANCHOR_SPEED_KEY = "anchor_speed";

    public static final String CURRENT_ANCHOR_KEY = "current_anchor";

    public static final String TOOLS_RESTRICT_KEY = "TOOLS_RESTRICT";

    public static final String ANDROID_ID_KEY = "KEY_ANDROID";

    public static final String COMMONLY_USED_MATERIALS_KEY = "LIST_OF_COMMONLY_USED_VIDEO_MATERIALS";

    public static final String BACKGROUND_VIDEO_KEY = "BACKGROUND_VIDEO";

    public static void clearWriteData() {
        clear(PREF_WRITE_DATA);
    }

    public static void putWriteData(String key, Object obj) {
        put(PREF_WRITE_DATA, key, obj);
    }

    public static String getRetainToday() {
        String isRetainToday = "";
        // The contains check makes an absent key return "". A non-String value stored under this
        // key would make getString throw ClassCastException.
        if (containsWriteData("isRetainToday")) {
            isRetainToday = (String) SharedPrefs.getWriteData("isRetainToday", "");
        }
        return isRetainToday;
    }

    public static void setAnchorSpeed(int anchorSpeed) {
        SharedPrefs.putWriteData(ANCHOR_SPEED_KEY, anchorSpeed);
    }

    public static Map<String, ?> getAllWriteData() {
        // Values come back in their stored types, so serialized objects appear as their Base64
        // strings.
        return OaidManager.getInstance().getApplication().getSharedPreferences("write_data", Context.MODE_PRIVATE).getAll();
    }

    public static void removeWriteData(String key) {
        remove(PREF_WRITE_DATA, key);
    }

    public static void clear(String preKey) {
        // Empties every key in the named file in one edit.
        SharedPreferences.Editor editor = OaidManager.getInstance().getApplication().getSharedPreferences(preKey, Context.MODE_PRIVATE).edit();
        editor.clear();
        EditorApplier.commitEditor(editor);
    }

    public static void remove(String preKey, String key) {
        SharedPreferences.Editor editor = OaidManager.getInstance().getApplication().getSharedPreferences(preKey, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorApplier.commitEditor(editor);
    }

    public static boolean containsWriteData(String key) {
        return OaidManager.getInstance().getApplication().getSharedPreferences("write_data", Context.MODE_PRIVATE).contains(key);
    }

    public static Object get(String preKey, String key, Object defaultObj) {
        SharedPreferences sp = OaidManager.getInstance().getApplication().getSharedPreferences(preKey, Context.MODE_PRIVATE);
        // The default's type picks the typed getter, so it must match the stored type. For
        // example, reading an int key with a String default throws ClassCastException. A null
        // default falls through to the serialized branch.
        if (defaultObj instanceof String) {
            return sp.getString(key, (String) defaultObj);
        } else if (defaultObj instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObj);
        } else if (defaultObj instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObj);
        } else if (defaultObj instanceof Float) {
            return sp.getFloat(key, (Float) defaultObj);
        } else if (defaultObj instanceof Long) {
            return sp.getLong(key, (Long) defaultObj);
        } else {
            // A missing key gives "", which decodes to no bytes. ObjectInputStream then fails with
            // an IOException and defaultObj is returned, and the same happens for corrupt data or
            // an unknown class.
            String stringBase64 = sp.getString(key, "");
            byte[] base64Bytes = Base64.decode(stringBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            Object obj = defaultObj;
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                obj = ois.readObject();
            } catch (IOException e) {
            } catch (ClassNotFoundException e) {
            }
            return obj;
        }
    }

    public static void setActiveTime(String str) {
        putWriteData("activeTime", str);
    }

    public static Object getWriteData(String key, Object defaultObj) {
        return get(PREF_WRITE_DATA, key, defaultObj);
    }

    public static String getActiveTime() {
        return (String) getWriteData("activeTime", "");
    }

    public static void setRetainToday(String str) {
        putWriteData("isRetainToday", str);
    }

    public static int getRewriteIntensity() {
        // Defaults to 3 when unset. The cast unboxes the Integer that getInt returned.
        return (Integer) SharedPrefs.getWriteData(REWRITE_INTENSITY_KEY, 3);
    }

    public static void put(String preKey, String key, Object obj) {
        SharedPreferences sp = OaidManager.getInstance().getApplication().getSharedPreferences(preKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null obj matches no instanceof test and goes to the serialized branch.
        if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else {
            // Values here must be Serializable. Otherwise writeObject throws
            // NotSerializableException, an IOException, which is printed, and no putString
            // happens, so the stored value stays unchanged.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                ObjectOutputStream out = new ObjectOutputStream(baos);
                out.writeObject(obj);
                String objStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                editor.putString(key, objStr);
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // For the native types, this is the only step that persists the edit.
        EditorApplier.commitEditor(editor);
    }

    public static Object getLinkData(String key, Object defaultObj) {
        return get(LINK_DATA_FILE, key, defaultObj);
    }

    public static void setCurrentAnchor(String json) {
        putWriteData(CURRENT_ANCHOR_KEY, json);
    }

    public static int getAnchorSpeed() {
        // Defaults to 50 when no speed has been saved.
        return (Integer) SharedPrefs.getWriteData(ANCHOR_SPEED_KEY, 50);
    }

    public static void setRewriteIntensity(int intensity) {
        putWriteData(REWRITE_INTENSITY_KEY, intensity);
    }

    public static void putLinkData(String key, Object obj) {
        put(LINK_DATA_FILE, key, obj);
    }

    public static String getCurrentAnchor() {
        // Defaults to the JSON text "{}", so callers parsing the result get an empty object when
        // nothing is stored.
        return (String) getWriteData(CURRENT_ANCHOR_KEY, "{}");
    }

    /**
     * Persists an editor through apply() found by reflection, falling back to the blocking
     * commit() when apply is absent or invoking it throws.
     */
    private static class EditorApplier {

        /**
         * Resolved once when EditorApplier is first used; null means apply could not be found.
         */
        private static final Method APPLY_METHOD = findApplyMethod();

        // Uses apply() when available, otherwise falls back to commit()
        public static void commitEditor(SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, returning no result.
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
            // Reached only when APPLY_METHOD is null or invoking it threw. commit blocks until the
            // disk write finishes.
            editor.commit();
        }

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }
}
