/*
 * Holds one fixed setting: isWallpaperRestricted always returns false.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

/** The app's feature settings: the wallpaper feature is on. */
final class FeatureFlags {

    static boolean isWallpaperRestricted() {
        return false;
    }
}
