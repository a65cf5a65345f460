/*
 * Configures an Activity window's status bar: a translucent or tinted background, a fully
 * transparent immersive layout, and dark icons through platform flags or vendor-specific
 * reflection. setActionBar makes the bar translucent and then has SystemBarTintManager paint a
 * color resource. setImmersiveStatusBar lays content under a transparent bar and, when deep, takes
 * the Android M light-status-bar path (style 3). The MIUI and Meizu branches reach hidden fields
 * and methods by reflection and only print the stack trace when these are absent. Context
 * parameters are cast to Activity.
 */
package com.alvaza.base.lib.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
      @SuppressLint("NewApi")
      private static void setImmersive(Activity activity) {

        Window window = activity.getWindow();
        // The platform draws the color given to setStatusBarColor only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the translucent flag is cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar while the
        // reported insets stay fixed.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The value has alpha 0, so content laid out under the bar shows through it.
        window.setStatusBarColor(0x00000000);
    }

    /***
     * 设置actionbar颜色
     *
     * @param activity
     * @param colorres
     */
    public static void setActionBar(Context activity, int colorres) {
        // Both calls cast activity, so a Context that is not an Activity throws
        // ClassCastException.
        setTranslucentStatus(activity, true);
        SystemBarTintManager tintManager = new SystemBarTintManager((Activity) activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(colorres);
    }

    public static void setImmersiveStatusBar(Activity activity, boolean isDeep) {
        setImmersive(activity);
        // Only style 3 is passed here, so dark icons always come from the platform flag and never
        // from the vendor branches.
        if (isDeep) {
            applyStatusBarIconStyle(activity, 3);
        }
    }

    /**
     * 设置状态栏透明
     */
    @TargetApi(19)
    public static void setTranslucentStatus(Context context, boolean on) {
        Window win = ((Activity) context).getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Read-modify-write keeps the other window flags; setAttributes then applies the
            // change.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 设置Android M的状态栏字体图标为深色
     * @param activity 需要设置的界面
     */
    private static void setLightStatusIcon(Activity activity) {
        // setSystemUiVisibility replaces every flag, so LAYOUT_FULLSCREEN is repeated to keep
        // content under the bar.
        int uiFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * 设置MIUI状态栏字体颜色
     * @param activity
     * @param dark
     */
    private static void setMiuiDarkIcon(Activity activity, boolean dark) {
        try {
            Window window = activity.getWindow();
            Class<? extends Window> clazz = activity.getWindow().getClass();
            @SuppressWarnings("rawtypes")
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The field is static, so the argument passed to getInt is ignored.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            //只需要切换miui深色字体模式
            if(dark){
                // setExtraFlags takes a value and a mask: passing the flag for both sets the dark
                // bit, and passing 0 with the mask clears only that bit.
                extraFlagField.invoke(window,darkModeFlag,darkModeFlag);
            }else{
                extraFlagField.invoke(window,0,darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过厂商类型设置深色状态栏图标
     * @param activity
     * @param STATUS_BAR_ICON_STYLE 0：MIUI 1：魅族 3：Android M
     */
    private static void applyStatusBarIconStyle(Activity activity, int STATUS_BAR_ICON_STYLE) {
        // Value 2, or any other unlisted value, reaches default and changes nothing.
        switch (STATUS_BAR_ICON_STYLE){
            case 0:
                setMiuiDarkIcon(activity,true);
                break;
            case 1:
                setMeizuDarkIcon(activity,true);
                break;
            case 3:
                setLightStatusIcon(activity);
                break;
            default:
                break;
        }
    }

    /**
     * 更改魅族状态栏图标、文字颜色的实现方案
     */
    private static void setMeizuDarkIcon(Activity activity, boolean on) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The constant is static, so it is read with a null instance.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (on) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            // The updated bits are written into lp, and setAttributes pushes lp to the window.
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private static void setStatusBarColorValue(Activity activity, int color){
        activity.getWindow().setStatusBarColor(color);
    }
}
