package app.util;

import android.content.Context;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    /**
     * The system status bar height in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
