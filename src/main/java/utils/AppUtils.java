/*
 * Static helpers for starting network requests, debug logging, and reading or writing booleans in
 * the default shared preferences.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;

import http.HttpCallback;
import http.HttpRequestTask;

public final class AppUtils {

    // 콜백을 가진 액티비티에 결과를 돌려주는 요청을 보낸다. tag 는 HTTP 메서드
    public static void request(HttpCallback callback, String url, String job, HashMap params, String tag) {
        HttpRequestTask task = new HttpRequestTask();
        // The cast throws ClassCastException unless the callback is also an Activity.
        task.owner = (Activity) callback;
        task.url = url;
        // The job name is stored as callbackKey on the task.
        task.callbackKey = job;
        task.params = params;
        task.method = tag;
        task.execute();
    }

    public static void log(String msg) {
        Log.d("1365", msg);
    }

    public static void logError(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // SharedPreferences throws ClassCastException if the key holds a value that is not a
        // boolean.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // commit() writes synchronously and blocks the calling thread until the value is saved.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
