/*
 * Reads display metrics to give the screen size in pixels and to scale design sizes against the
 * shorter screen side.
 */
package com.brinerio.privater.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 获取设备尺寸信息
 */
public class ScreenUtil {
    public static int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
    /**
     * 根据UI设计宽高，DP校对适配全屏
     */
    public static  int dpAdapt(Activity act, float dpValue, float uiWidth) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dmH = dm.heightPixels;
        int dmW = dm.widthPixels;
        float densityDpi = dm.density;
        float density = 0;
        if ((dmW / densityDpi) > (dmH / densityDpi)) {
            density = dmH / densityDpi;
        } else {
            density = dmW / densityDpi;
        }

        // The added 0.5f makes the cast round to the nearest value instead of cutting off the
        // fraction.
        return (int) (dpValue * density / uiWidth * densityDpi + 0.5f);
    }

    /**
     * 根据UI设计宽高，SP校对适配全屏，获取图片/字体大小等
     */
    public static  int spAdapt(Activity act, float spValue, float uiWidth) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dmH = dm.heightPixels;
        int dmW = dm.widthPixels;
        float densityDpi = dm.density;
        float density = 0;
        if ((dmW / densityDpi) > (dmH / densityDpi)) {
            density = dmH / densityDpi;
        } else {
            density = dmW / densityDpi;
        }

        // Same scaling without multiplying by density, so the same example gives 96, a scaled sp
        // or dp value and not pixels.
        return (int) (spValue * density / uiWidth + 0.5f);
    }
}
