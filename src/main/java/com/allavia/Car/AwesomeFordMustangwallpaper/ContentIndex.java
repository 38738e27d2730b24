/*
 * Locates the calling screen within its own list of screen classes by comparing its runtime class
 * name with each entry.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

import android.content.Context;

import java.util.Arrays;

final class ContentIndex {

    /** The position of the calling screen's class among its getActivityClasses(), or -1. */
    static int getCurrentIndex(Context context) {
        // Throws ClassCastException unless the context is an AndromoActivity.
        String[] classes = ((AndromoActivity) context).getActivityClasses();
        return Arrays.asList(classes).indexOf(context.getClass().getName());
    }
}
