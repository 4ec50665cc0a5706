/*
 * Static helpers for screen size, orientation, fullscreen window flags, screenshots and density
 * adaptation, read through AppContext.getInstance() or a passed Activity. adaptDensity and
 * restoreDensity share state: both write directly into the DisplayMetrics objects of the
 * activity's and the application's resources. Resources.getSystem() is never written, so its
 * metrics are the baseline that restoreDensity copies back and that isDensityChanged compares
 * against.
 */
package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.quaronia.finevideo.AppContext;

import io.reactivex.functions.Consumer;

/**
 * 屏幕尺寸处理类
 **/
public final class ScreenUtils2 {

    /**
     * Construction always throws, so the class is used only through its static members.
     */
    public ScreenUtils2() {
        throw new UnsupportedOperationException(StringDecoder.decode("", ""));
    }

    /**
     * 读取系统设置值, 未找到时返回 -123
     */
    public static int readSystemSetting() {
        // Only SettingNotFoundException is caught. It is printed and execution falls through to
        // the fallback return below.
        try {
            return Settings.System.getInt(AppContext.getInstance().getContentResolver(), StringDecoder.decode("", ""));
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return -123;
    }

    public static Bitmap captureScreenshot(@NonNull final Activity activity, boolean isDeleteStatusBar) {
        View view = activity.getWindow().getDecorView();
        // The decor view's drawing cache is switched on so that getDrawingCache renders the whole
        // window into a bitmap. The cache is torn down only after the crop has been taken.
        view.setDrawingCacheEnabled(true);
        view.setWillNotCacheDrawing(false);
        final Bitmap bmp = view.getDrawingCache();
        if (null == bmp) {
            return null;
        }
        int width = 0;
        int height = 0;
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);// 获取屏幕宽和高
        // The crop size comes from getMetrics, not from the getRealSize values used by
        // getRealWidth and getRealHeight.
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        Bitmap result = null;
        if (isDeleteStatusBar) {
            Resources resources = activity.getResources();
            // The status bar height comes from a resource looked up by decoded name, type and
            // package strings. The crop starts that many pixels down and is shortened by the same
            // amount: a height of 2340 with a 96 px bar gives a 2244-pixel-high bitmap starting at
            // y=96.
            int statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            result = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height - statusBarHeight);
        } else {
            result = Bitmap.createBitmap(bmp, 0, 0, width, height);
        }
        view.destroyDrawingCache();
        return result;
    }

    /**
     * 真正意义屏幕的高 也有可能是横着的
     *
     * @return the full real screen height
     */
    public static int getRealHeight() {
        // The service fetched by the decoded name is cast to WindowManager. getRealSize reports
        // the full display in the current rotation, so y is the shorter side when the device is in
        // landscape.
        WindowManager windowManager = (WindowManager) AppContext.getInstance().getSystemService(StringDecoder.decode("", ""));
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * 判断应用密度是否与系统密度不同
     */
    public static boolean isDensityChanged() {
        // Compares the system metrics with the application's metrics. After adaptDensity writes a
        // different density into the app metrics, this returns true until restoreDensity copies
        // the system value back.
        DisplayMetrics displayMetricsSystem = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics systemDisplayMetrics = AppContext.getInstance().getResources().getDisplayMetrics();
        if (displayMetricsSystem.density != systemDisplayMetrics.density) {
            return true;
        }
        return false;
    }

    /**
     * 真正意义屏幕的宽 也有可能是竖着的
     *
     * @return the full real screen width
     */
    public static int getRealWidth() {
        // Same lookup as getRealHeight, but returns x, which is the longer side in landscape.
        WindowManager windowManager = (WindowManager) AppContext.getInstance().getSystemService(StringDecoder.decode("", ""));
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    /**
     * 判断屏幕是否为全屏
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isFullScreen(@NonNull final Activity activity) {
        // The mask keeps only the FLAG_FULLSCREEN bit, so other window flags do not change the
        // result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * 获取屏幕密度
     *
     * @return 密度
     */
    public static float getDensity() {
        // Reads Resources.getSystem(), so values written by adaptDensity never show up here or in
        // getDensityDpi.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * 获得屏幕截图
     *
     * @param activity activity
     * @return Bitmap
     */
    public static Bitmap captureFullScreenshot(@NonNull final Activity activity) {
        return captureScreenshot(activity, false);
    }

    /**
     * 设置屏幕为竖屏
     *
     * @param activity activity
     */
    public static void setPortrait(@NonNull final Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 判断是否是横屏
     *
     * @return true 横屏, false 竖屏
     */
    public static boolean isLandscape() {
        // Uses the application's configuration rather than an activity's. An undefined orientation
        // makes both this and isPortrait return false.
        return AppContext.getInstance().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 判断手机是否竖屏
     */
    public static boolean isPortrait() {
        return AppContext.getInstance().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 设置屏幕为横屏
     *
     * @param activity activity
     */
    public static void setLandscape(@NonNull final Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 获取系统屏幕密度 dpi
     */
    public static int getDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    /**
     * 按设计尺寸调整 Activity 与 Application 的屏幕密度
     *
     * @param activity the activity
     * @param isHorizontal true 按宽度计算, false 按高度计算
     */
    public static void adaptDensity(final Activity activity, final int baseScreenBetterSize, final boolean isHorizontal) {
        final DisplayMetrics systemDisplayMetrics = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics appDisplayMetrics = AppContext.getInstance().getResources().getDisplayMetrics();
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        // Density becomes the measured pixel size divided by the design size; for example, a width
        // of 1080 with a base of 360 gives 3.0. The base must be nonzero, because zero produces an
        // infinite float density.
        if (isHorizontal) {
            activityDisplayMetrics.density = (float) activityDisplayMetrics.widthPixels / baseScreenBetterSize;
        } else {
            activityDisplayMetrics.density = (float) activityDisplayMetrics.heightPixels / baseScreenBetterSize;
        }
        float targetDensity = activityDisplayMetrics.density;
        // Keeps the system's font-scale ratio. With a system scaledDensity of 3.025 over a density
        // of 2.75 the ratio is 1.1, and 1.1 times a target of 3.0 gives 3.3.
        float targetScaledDensity = systemDisplayMetrics.scaledDensity / systemDisplayMetrics.density * targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        // 160 dpi corresponds to density 1.0, so a density of 3.0 becomes 480. The int cast
        // truncates fractional results.
        int targetDensityDpi = (int) (160 * targetDensity);
        activityDisplayMetrics.densityDpi = targetDensityDpi;
        // The same three values are written into the application's metrics, so lookups through
        // AppContext agree with the activity.
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
    }

    /**
     * 按设计宽度适配屏幕密度
     *
     * @param activity             the activity
     * @param baseScreenBetterSize 设计宽度(px)
     */
    public static void adaptDensityByWidth(final Activity activity, final int baseScreenBetterSize) {
        adaptDensity(activity, baseScreenBetterSize, true);
    }

    /**
     * 按设计高度适配屏幕密度
     *
     * @param activity             the activity
     * @param baseScreenBetterSize 设计高度(px)
     */
    public static void adaptDensityByHeight(final Activity activity, final int baseScreenBetterSize) {
        adaptDensity(activity, baseScreenBetterSize, false);
    }

    /**
     * 判断是否为大屏设备
     */
    public static boolean isLargeScreen() {
        boolean isBigScreen = ((AppContext.getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        return isBigScreen;
    }

    /**
     * 将密度还原为系统默认值
     *
     * @param activity
     */
    public static void restoreDensity(final Activity activity) {
        // Copies density, scaledDensity and densityDpi from the system metrics into both the
        // activity and the application metrics. This undoes every field that adaptDensity changed.
        DisplayMetrics systemDisplayMetrics = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics appDisplayMetrics = AppContext.getInstance().getResources().getDisplayMetrics();
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        float targetDensity = systemDisplayMetrics.density;
        float targetScaledDensity = systemDisplayMetrics.scaledDensity;
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = systemDisplayMetrics.densityDpi;
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = systemDisplayMetrics.densityDpi;
    }

    /**
     * 获取设备是否锁屏
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isKeyguardLocked() {
        // The service fetched by the decoded name is cast to KeyguardManager. The result reports
        // whether input is currently restricted by the keyguard.
        KeyguardManager km = (KeyguardManager) AppContext.getInstance().getSystemService(
                StringDecoder.decode("", ""));
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * 使当前Activity进入/退出全屏模式
     */
    public static void toggleImmersiveMode(@NonNull final Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Only FLAG_FULLSCREEN decides the direction. FLAG_LAYOUT_NO_LIMITS is then cleared or set
        // together with it, whereas enterFullScreen and exitFullScreen touch FLAG_FULLSCREEN
        // alone.
        if ((params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 进入全屏
     *
     * @param activity activity
     */
    public static void enterFullScreen(@NonNull final Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏
     *
     * @param activity activity
     */
    public static void exitFullScreen(@NonNull final Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 返回显示器角度值/方向
     *
     * @param activity activity
     * @return display rotation degrees
     */
    public static int getDisplayRotationDegrees(@NonNull final Activity activity) {
        int degree;
        // Any rotation value not listed shares the ROTATION_0 branch and reports 0 degrees.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
            default:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }
        return degree;
    }

    /**
     * 获取视图在屏幕上的位置。
     *
     * @param view 视图
     * @return 视图的位置
     */
    public static int[] getLocationOnScreen(final View view) {
        // The platform fills index 0 with x and index 1 with y, in screen pixels.
        int[] ret = new int[2];
        view.getLocationOnScreen(ret);
        return ret;
    }

    /**
     * Registers a global-layout listener that waits for the view's top to become nonzero, then
     * passes that top to the callback once and unregisters itself. While the top stays 0, the
     * listener remains registered and checks again on every layout pass.
     */
    public static void whenTopReady(View view, Consumer<Integer> whenReadyCallback) {
        ViewTreeObserver obs = view.getViewTreeObserver();
        obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getTop() != 0) {
                    try {
                        whenReadyCallback.accept(view.getTop());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

}
