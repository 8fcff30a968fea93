/*
 * Writes mode into the params' display cutout field; it takes effect once those params are applied
 * to a window.
 */
package app.window;

import android.view.WindowManager;

public final class WindowLayoutUtil {

    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
