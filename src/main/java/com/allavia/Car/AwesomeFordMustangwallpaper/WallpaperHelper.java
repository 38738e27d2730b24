/*
 * Answers fixed wallpaper choices: the Set as chooser is always used and no fallback is reported,
 * though showFallback can still open the system's wallpaper picker.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo becomes the wallpaper: through the "Set as" chooser, with no fallback of its own,
 * so the gallery sets it directly when no app takes the chooser.
 */
final class WallpaperHelper {

    static boolean useSetAsIntent() {
        return true;
    }

    static boolean hasFallback() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
