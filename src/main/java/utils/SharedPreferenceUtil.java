/*
 * Persists a Serializable object as Base64 text of its Java serialization in a named private
 * SharedPreferences file, using App's context. get reverses the same steps. Both directions log
 * and swallow failures: save returns false and get returns null.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import cn.misaza.sxgd.App;

/**
 * 把可序列化的对象（如顶部导航 BL_DaoHang）转成 Base64 存到 SharedPreferences 里
 */
public class SharedPreferenceUtil {

    /**
     * @param fileName SharedPreferences 文件名
     * @param key      键
     * @param obj      要保存的对象，必须实现 Serializable
     * @return 是否保存成功
     */
    public static boolean save(String fileName, String key, Object obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // An object that is not Serializable throws NotSerializableException here, so save
            // returns false.
            oos.writeObject(obj);
            // Closing flushes the stream's buffered bytes into bos; without it toByteArray could
            // return truncated data.
            oos.close();
            String value = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            SharedPreferences sp = App.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            // commit blocks until the value is written, and its result becomes save's return
            // value.
            return sp.edit().putString(key, value).commit();
        } catch (Exception e) {
            Log.e("SharedPreferenceUtil", "save " + fileName + "/" + key + ": " + e);
            return false;
        }
    }

    /**
     * @return 保存的对象，没有或读取失败时为 null
     */
    public static Object get(String fileName, String key) {
        SharedPreferences sp = App.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String value = sp.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            // The stored class must still be on the classpath with a compatible serialVersionUID;
            // otherwise readObject throws and null is returned.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            Log.e("SharedPreferenceUtil", "get " + fileName + "/" + key + ": " + e);
            return null;
        }
    }
}
