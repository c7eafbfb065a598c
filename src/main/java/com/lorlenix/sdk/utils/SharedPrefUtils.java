/*
 * Lazily created singleton around one SharedPreferences file named by the "wy_config" string
 * resource, offering typed get and put pairs over it. Primitives are stored directly; bitmaps are
 * stored as Base64 PNG text, and maps and objects as JSON strings. Writes go through one shared
 * editor and mostly commit synchronously, while putHashMapData applies asynchronously. The image
 * helpers download on a background thread and cache the bitmap under its URL as key.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.lorlenix.google.gson.Gson;
import com.lorlenix.google.gson.JsonElement;
import com.lorlenix.google.gson.JsonObject;
import com.lorlenix.google.gson.JsonParser;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPrefUtils {
    private SharedPreferences mAccountSp;
    /**
     * One editor serves all writes, so anything staged and not yet committed is written by
     * whichever commit or apply comes next.
     */
    private SharedPreferences.Editor mEditor;


    /**
     * Runs on the first getInstance call, so the AppUtils context and the "wy_config" resource
     * must be available by then.
     */
    private SharedPrefUtils() {
        mAccountSp = AppUtils.getAppContext().getSharedPreferences(AppUtils.getStringById(AppUtils.getResourceId("wy_config", "string")), Context.MODE_PRIVATE);
        mEditor = mAccountSp.edit();
    }

    /**
     * The holder class is initialised only on the first call, and class initialisation runs once
     * even when calls race.
     */
    public static SharedPrefUtils getInstance() {
        return SharedPrefUtils.SingletonHolder.INSTANCE;
    }

    public void deleteData(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }


    /**
     * An empty string stands for a missing entry; null is also returned when the decoded bytes are
     * not an image BitmapFactory can read.
     */
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        String imgString = mAccountSp.getString(key, "");
        if (!imgString.equals("")) {
            byte imgByte[] = Base64.decode(imgString.getBytes(), Base64.NO_PADDING);
            bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        }
        return bitmap;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mAccountSp.getBoolean(key, defaultValue);
    }

    /**
     * 获得HashMap字符数组对象
     */
    public <V> HashMap<String, V> getHashMapData(String key, Class<V> clazz) {
        // Returns null for a missing key; each value of the stored JSON object is converted to
        // clazz separately, e.g. {"a":1,"b":2} with Integer.class gives a→1 and b→2; malformed
        // JSON throws from the parser.
        String result = mAccountSp.getString(key, "");
        if ("".equals(result)) {
            return null;
        }
        HashMap<String, V> map = new HashMap<>();
        Gson gson = new Gson();
        JsonObject object = new JsonParser().parse(result).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), gson.fromJson(entry.getValue(), clazz));
        }

        return map;
    }

    public Long getLong(String key) {
        // A missing key reads as 0.
        return mAccountSp.getLong(key, 0l);
    }

    /**
     * Expects the array shape putMap writes; fields of every object are merged into one map, later
     * duplicates overwrite earlier ones, and a missing key parses "" which fails, leaving the map
     * empty.
     */
    public LinkedHashMap<String, String> getMap(String key) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String strData = mAccountSp.getString(key, "");
        try {
            JSONArray jsonArrayData = new JSONArray(strData);

            for (int i = 0; i < jsonArrayData.length(); i++) {
                JSONObject obj = jsonArrayData.getJSONObject(i);
                JSONArray names = obj.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        String name = names.getString(j);
                        String value = obj.getString(name);
                        params.put(name, value);

                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 获取保存的Object对象
     */
    public <T> T getObject(String key, Class<T> clazz) {
        Gson gson = new Gson();
        String userInfo = mAccountSp.getString(key, null);
        // Reads the companion key written by putObject; an object is returned only when the stored
        // class name equals clazz's name exactly, so a subclass saved under the key does not load
        // through its superclass.
        String mClassName = mAccountSp.getString(key + "_class_name", null);
        if (userInfo != null && mClassName != null && mClassName.equals(clazz.getName())) {
            try {
                return gson.fromJson(userInfo, clazz);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public String getString(String key) {
        return mAccountSp.getString(key, "");
    }

    public String getString(String key, String def) {
        return mAccountSp.getString(key, def);
    }


    /**
     * PNG is lossless, so the quality value 50 has no effect; a null bitmap throws inside the try,
     * is printed, and nothing is stored.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            String bitmapString = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
            mEditor.putString(key, bitmapString).commit();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value).commit();
    }

    /**
     * 保存HashMap字符数组对象
     */
    public <K, V> void putHashMapData(String key, Map<K, V> mHashMap) {
        // Uses apply, so the disk write is asynchronous; apply still runs after a serialisation
        // failure and then writes whatever else is staged.
        Gson gson;
        String json;
        try {
            gson = new Gson();
            json = gson.toJson(mHashMap);
            mEditor.putString(key, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mEditor.apply();
    }

    public void putLnog(String key, Long value) {
        // The Long is unboxed, so a null value throws NullPointerException.
        mEditor.putLong(key, value).commit();
    }

    public void putMap(String key, LinkedHashMap<String, String> params) {

        // All entries go into one object wrapped in a single-element array, the shape getMap
        // reads, e.g. {a=1, b=2} is stored as [{"a":"1","b":"2"}]; an entry rejected by JSONObject
        // is skipped.
        JSONArray jsonArrayData = new JSONArray();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        JSONObject jsonObjectData = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            try {
                jsonObjectData.put(entry.getKey(), entry.getValue());

            } catch (JSONException e) {
            }
        }
        jsonArrayData.put(jsonObjectData);

        mEditor.putString(key, jsonArrayData.toString()).commit();
    }

    /**
     * 保存Object对象
     */
    public <T> void putObject(String key, T model) {
        // The JSON and the runtime class name under key + "_class_name" are staged together and
        // written by the single commit; a null model throws at getClass().
        Gson gson = new Gson();
        String json = gson.toJson(model);
        mEditor.putString(key, json);
        mEditor.putString(key + "_class_name", model.getClass().getName()).commit();
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value).commit();
    }

    public void sharedPrefImageUrl(final String url) {
        // Skips empty URLs and URLs already cached; the download and store run on a new thread, so
        // the cache fills after this returns, and two calls before it fills both download.
        if (!TextUtils.isEmpty(url) && getBitmap(url) == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ImageLoader.downloadScaledBitmap(url);
                    SharedPrefUtils.this.putBitmap(url, bitmap);
                }
            }).start();
        }
    }

    public void sharedPrefImageUrlNoChangeSize(final String url) {
        // Same flow as sharedPrefImageUrl, but stores the bitmap at its downloaded size.
        if (!TextUtils.isEmpty(url) && getBitmap(url) == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ImageLoader.downloadBitmap(url);
                    SharedPrefUtils.this.putBitmap(url, bitmap);
                }
            }).start();
        }
    }

    private static class SingletonHolder {
        private static final SharedPrefUtils INSTANCE = new SharedPrefUtils();
    }
}
