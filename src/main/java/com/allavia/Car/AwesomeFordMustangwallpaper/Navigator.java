/*
 * Wraps startActivity so that screens launch intents through one static call.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

import android.app.Activity;
import android.content.Intent;

final class Navigator {

    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
