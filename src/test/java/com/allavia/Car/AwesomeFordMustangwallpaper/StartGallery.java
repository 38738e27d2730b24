package com.allavia.Car.AwesomeFordMustangwallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: opens the app's launcher screen in Robolectric, as Android would from the
 * manifest's launcher intent, and prints what it shows. Run with mvn -q test -Dtest=StartGallery.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGallery {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("Screen: " + screen.getSimpleName() + ", title: " + activity.getTitle());
        RecyclerView grid = activity.findViewById(R.id.recycler);
        Gallery183425.PhotoAdapter photos = (Gallery183425.PhotoAdapter) grid.getAdapter();
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Photo " + (i + 1) + ": " + photos.photoNames[grid.getChildAdapterPosition(grid.getChildAt(i))]);
        }
    }
}
