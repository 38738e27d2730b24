/*
 * Stand-in for the ad network's banner. No ad network is built into this app, so load shows no ad
 * and leaves the ad area empty.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdBanner {

    static void load(Activity activity, LinearLayout adLayout) {
    }
}
