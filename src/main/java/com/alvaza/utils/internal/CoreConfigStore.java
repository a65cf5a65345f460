/*
 * Persists the start-up CoreConfig and a media placeholder path in the private "coreConfig" shared
 * preferences, and reads them back to reinitialise CoreHelper after a crash. The save methods must
 * have run earlier for restoreAfterCrash to find anything. Each write happens only when the new
 * value is non-empty and differs from the stored one, and goes through apply().
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ParcelableUtils;
import com.alvaza.exception.InitializeException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.internal.CoreConfig;

public class CoreConfigStore {
    /**
     * Null arguments are ignored. The config is serialised to a parcel string and stored under
     * "init" only when that string is non-empty and differs from what is already stored.
     */
    public static void saveConfig(Context context, CoreConfig coreConfig) {
        if(context == null || coreConfig == null){
            return;
        }

        SharedPreferences prefs = prefs(context.getApplicationContext());
        String stored = prefs.getString("init","");
        String serialized = ParcelableUtils.toParcelStr(coreConfig);
        if(TextUtils.equals(stored, serialized) == false &&  TextUtils.isEmpty(serialized) == false){
            putString(prefs,"init",serialized);
        }
    }

    private static String bgHolderPath;
    @SuppressWarnings("unused")
    public static Context getAppContext() {
        return EnhanceVideoEditor.getContext();
    }

    /**
     * A null context or empty path is ignored. Unlike saveConfig, this uses the given context as
     * is rather than its application context.
     */
    public static void saveMediaPlaceholderPath(Context context, String path) {
        if(context == null || TextUtils.isEmpty(path) == true){
            return;
        }

        SharedPreferences prefs = prefs(context);
        String storedPath = prefs.getString("mediaplaceholderpath","");
        if(TextUtils.equals(storedPath,path) == false && TextUtils.isEmpty(path) == false){
            putString(prefs,"mediaplaceholderpath",path);
        }
    }

    /**
     * Returns null for a null context or when nothing is stored under "init"; otherwise returns
     * the config rebuilt from the stored string.
     */
    public static CoreConfig loadConfig(Context context){
        if(context == null){
            return null;
        }
        String stored = readString(context,"init");
        if(TextUtils.isEmpty(stored) == false){
            return ParcelableUtils.toParcelObj(stored, CoreConfig.CREATOR);
        }
        return null;
    }

    /**
     * 应对出现异常时，尝试去再次初始化
     */
    public static void restoreAfterCrash(Context context) throws InitializeException {
        if (context == null) {
            throw new InitializeException(
                    "initializeAfterCrash: context is null");
        }
        // From here on, the application context is used both for reading preferences and for
        // initialising CoreHelper.
        context = context.getApplicationContext();

        CoreConfig coreConfig = loadConfig(context);
        // With no stored config there is nothing to restore, so this throws instead of
        // initialising.
        if (coreConfig == null) {
            throw new InitializeException(
                    "initializeAfterCrash: restore failed");
        }

        LogUtil.i("AppHandler", "init: " + coreConfig);
        CoreHelper.initialize(context, coreConfig.getAppKey(),
                coreConfig.getAppSecret(), coreConfig.getRootPath(),
                coreConfig.getLicenseKey(), false,
                coreConfig.isForceSWDecoder());

        // The placeholder path is applied only when one was saved. The background holder path is
        // read either way and is an empty string when the key is missing.
        String holderPath = readString(context, "mediaplaceholderpath");
        if (TextUtils.isEmpty(holderPath) == false) {
            CoreHelper.setMediaPlaceHolderPath(holderPath);
        }
        bgHolderPath = readString(context, "player_bg_holder_path");
    }

    private static void putString(SharedPreferences preferences, String key, String value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key,value);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Returns null for a null context and an empty string for a missing key.
     */
    private static String readString(Context context,String key){
        if(context == null){
            return null;
        }
        return  prefs(context).getString(key,"");
    }

    private static SharedPreferences prefs(Context context){
        return context.getSharedPreferences("coreConfig", Context.MODE_PRIVATE);
    }

    /** The application context the SDK was started with. */
    public static Context getContext() {
        return EnhanceVideoEditor.getContext();
    }

}
