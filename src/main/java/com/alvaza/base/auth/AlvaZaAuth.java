/*
 * Holds process-wide authorization state and forwards it to native code. init stores the key,
 * secret and extra key, builds a signed header and calls native_ca. Each enable method asks
 * native_ei about one feature number and, except enableEditorLite, reruns init from the stored
 * values when the answer isn't AUTH_OK. initOther and checkExport add further keys or an export
 * check on top of an earlier init. savedSecret, saveData and getDataDir rely on init having set
 * appContext.
 */
package com.alvaza.base.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.net.SHA1;

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * 模块授权类
 */
public final class AlvaZaAuth {
    /**
     * Set true only by an init that received a non-empty extra key, and cleared at the start of
     * every init.
     */
    public static boolean MainIsInited = false;
    private static native void native_ca(Context ctx, String datadir, String appkey, String fakeSecret,
                                         String fakeSign, String secret, String extraKey, boolean enableLog);

    public static native boolean inited();
    private static native int native_ei(int type);
    private static native void native_caa(String key);

    private static native void native_ce(Context ctx, String auth);

    private static native boolean native_ee();
    private static native String native_eem();
    /**
     * These fields hold the last init arguments so that reinit can repeat the call.
     */
    private static String appKey = null;
    private static String appSecret = null;
    private static String extraKey = null;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext = null;
    /**
     * Stays false after an init that had a null context or an empty key; checkFeature then returns
     * AUTH_EXPIRED without asking native code.
     */
    private static boolean authReady = false;

    public static final String AUTH_EXPIRED_STR = "This feature has expired, please contact us!";
    public static final String AUTH_NONACTIVATED_STR = "This feature is not yet available!";

    public static final int AUTH_OK = 0;
    public static final int AUTH_EXPIRED = 1;
    public static final int AUTH_NONACTIVATED = -1;

    /*
     * 保存授权过的key，防止重复授权
     */
    private static ArrayList<String> initializedOthers = new ArrayList<>();

    /**
     * Reads key "appSecret" from the private "data" preferences and returns "" when it is absent.
     */
    private static String savedSecret() {
        return appContext.getSharedPreferences("data", Context.MODE_PRIVATE).getString("appSecret", "");
    }

    /**
     * apply writes the preference asynchronously, so the in-memory field is current before the
     * file is.
     */
    private static void saveData(String secret) {
        appSecret = secret;
        SharedPreferences.Editor editor = appContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putString("appSecret", secret).apply();
    }

    /**
     * Signs secret+nonce+timestamp with SHA-1, using a random seven-digit nonce (1000000–9999999)
     * and the Unix time in seconds. Example: key k, nonce 1234567 and time 1000 give
     * "Appkey:k_Nonce:1234567_Timestamp:1000_Signature:" followed by the SHA-1 of the secret
     * followed by "12345671000".
     */
    private static String buildAuthHeader(String key, String secret) {
        String nonce = Integer.toString(1000000 + new SecureRandom().nextInt(9000000));
        String curTimeStamp = Long.toString(System.currentTimeMillis() / 1000);
        String signText = secret + nonce + curTimeStamp;
        return "Appkey:" + key + "_Nonce:" + nonce + "_Timestamp:" + curTimeStamp + "_Signature:"
                + SHA1.toSHA1(signText);
    }

    /**
     * 功能授权
     *
     * @param context
     *            应用程序的context对象
     * @param appKey
     *            SDK AppKey
     * @param appSecret
     *            SDK AppSecret
     */
    public static void init(Context context, String appKey, String appSecret) {
        // Passes a null extraKey, so MainIsInited stays false.
        init(context, appKey, appSecret, null);
    }

    /**
     * Each non-empty key reaches native_caa at most once between calls to init, which clears the
     * list.
     */
    public static void initOther(String skey) {
        if (!TextUtils.isEmpty(skey) && !initializedOthers.contains(skey)) {
            initializedOthers.add(skey);
            native_caa(skey);
        }
    }

    /**
     * getDir creates the private directory if it is missing.
     */
    private static String getDataDir() {
        return appContext.getDir("alvaza", Context.MODE_PRIVATE).toString();
    }

    /**
     * 功能授权
     *
     * @param context
     *            应用程序的context对象
     * @param appKey
     *            SDK AppKey
     * @param appSecret
     *            SDK AppSecret
     * @param extraKey
     *            附加授权key
     */

    public static void init(Context context, String appKey, String appSecret, String extraKey) {
        // Reset first so that a failed init keeps no extra keys or main flag from an earlier call.
        initializedOthers.clear();
        MainIsInited = false;
        // Returns before appContext is assigned and without calling native code.
        if (context == null) {
            Log.e("AlvaZaAuth", "Context invalid.");
            authReady = false;
            return;
        }
        appContext = context.getApplicationContext();
        String encryptSign = null;
        String secret = null;
        String nakedSecret = appSecret;
        if (TextUtils.isEmpty(appKey)) {
            Log.e("AlvaZaAuth", "App key invalid.");
            // An empty key still reaches native code, with every value null.
            native_ca(null, null, null, null, null, null, null, LogUtil.isDebug());
            authReady = false;
            return;
        }
        authReady = true;
        AlvaZaAuth.appKey = appKey;
        AlvaZaAuth.appSecret = appSecret;
        AlvaZaAuth.extraKey = extraKey;

        // secret prefers the value saved in preferences over the one passed in; it and the stored
        // field keep their full length.
        if (!TextUtils.isEmpty(appSecret)) {
            secret = savedSecret();
            if (TextUtils.isEmpty(secret)) {
                AlvaZaAuth.appSecret = appSecret;
                secret = appSecret;
            }
            // Only the local copy is cut, for example from 40 characters to the first 32, and that
            // copy feeds both the signed header and the nakedSecret argument.
            if (appSecret.length() > 32) {
                appSecret = appSecret.substring(0, 32);
            }

            encryptSign = buildAuthHeader(appKey, appSecret);

            nakedSecret = appSecret;
        }
        native_ca(appContext, getDataDir(), appKey, nakedSecret, encryptSign, secret,
                extraKey, LogUtil.isDebug());

        // Recording extraKey here makes a later initOther with the same key do nothing.
        if (!TextUtils.isEmpty(extraKey)) {
            MainIsInited = true;
            initializedOthers.add(extraKey);
        }
    }

    /**
     * Repeats the last init, which also forgets keys added by initOther other than extraKey.
     */
    private static void reinit() {
        init(appContext, appKey, appSecret, extraKey);
    }

    /**
     * Returns the native status for one feature number, or AUTH_EXPIRED when init lacked a context
     * or key.
     */
    private static int checkFeature(int xfeature) {
        if (authReady) {
            return native_ei(xfeature);
        }
        Log.e("AlvaZaAuth", "Initialize failed, context or appkey invalid");
        return AUTH_EXPIRED;
    }

    /**
     * 使能基础直播编辑
     * 
     * @return 结果状态码
     */
    public static int enableLiveBase() {
        // On failure reinit runs, but the code returned is still the one from before reinit; a
        // caller must ask again to see the new result.
        int ret = checkFeature(0);
        if (ret != AUTH_OK) {
            reinit();
        }
        return ret;
    }

    /**
     * 使能云混流
     * 
     * @return 结果状态码
     */
    public static int enableLiveYun() {
        int ret = checkFeature(1);
        if (ret != AUTH_OK) {
            reinit();
        }
        return ret;
    }

    /**
     * 使能截屏录制基础版
     * 
     * @return 结果状态码
     */
    public static int enableScreenBase() {
        int ret = checkFeature(5);
        if (ret != AUTH_OK) {
            reinit();
        }
        return ret;
    }

    /**
     * 使能截屏录制高级版
     * 
     * @return 结果状态码
     */
    public static int enableScreenAdv() {
        int ret = checkFeature(6);
        if (ret != AUTH_OK) {
            reinit();
        }
        return ret;
    }

    /**
     * 使能云导出
     * 
     * @return 结果状态码
     */
    public static int enableYunYun() {
        int ret = checkFeature(2);
        if (ret != AUTH_OK) {
            reinit();
        }
        return ret;
    }

    /**
     * 使能移动端基础编辑
     * 
     * @return 结果状态码
     */
    public static int enableEditorBase() {
        int ret = checkFeature(3);
        if (ret != AUTH_OK) {
            reinit();
        }
        return ret;
    }

    /**
     * 使能移动端高级编辑
     * 
     * @return 结果状态码
     */
    public static int enableEditorAdv() {
        int ret = checkFeature(4);
        if (ret != AUTH_OK) {
            reinit();
        }
        return ret;
    }

    /**
     * 使能视频后期基础版
     * 
     * @return 结果状态码
     */
    public static int enablePEBase() {
        int ret = checkFeature(8);
        if (ret != AUTH_OK) {
            reinit();
        }
        return ret;
    }

    /**
     * 使能视频后期高级版
     * 
     * @return 结果状态码
     */
    public static int enablePEAdv() {
        int ret = checkFeature(9);
        if (ret != AUTH_OK) {
            reinit();
        }
        return ret;
    }

    /**
     * 使能轻量版编辑
     *
     * @return 结果状态码
     */
    public static int enableEditorLite() {
        // Unlike the other enable methods, a failure here does not trigger reinit.
        int ret = checkFeature(7);
        return ret;
    }

    /**
     * 视频导出检测
     * 
     * @return 是否允许导出
     */
    public static boolean exportEnable() {
        return native_ee();
    }

    /**
     * 获取授权错误信息
     * 
     * @return 授权错误信息
     */
    public static String exportFailedMsg() {
        return native_eem();
    }

    /**
     * 检查能否导出视频
     */
    public static void checkExport() {
        // Returns without a native call when no context was set, when the key or secret is empty,
        // or when the key contains "-".
        String secret = appSecret;
        if (appContext == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secret)
                || appKey.contains("-")) {
            return;
        }
        // Cut to 32 characters in the same way init does before signing.
        if (secret.length() > 32) {
            secret = secret.substring(0, 32);
        }
        // A result of 0 from CoreUtils.checkNetworkInfo also skips the check.
        if (CoreUtils.checkNetworkInfo(appContext) == 0) {
            return;
        }
        // A fresh header with a new nonce and timestamp is built on each call.
        native_ce(appContext, buildAuthHeader(appKey, secret));
    }

    public static boolean isMainIsInited() {
        return MainIsInited;
    }
}
