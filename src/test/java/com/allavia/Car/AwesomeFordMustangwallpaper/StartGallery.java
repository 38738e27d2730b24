/*
 * Launches the gallery the same way GalleryTest does and prints the screen's class, its title and
 * the file name behind each visible tile; it asserts nothing beyond openGallery's launcher check.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: opens the app's launcher screen in Robolectric, as Android would from the
 * manifest's launcher intent, and prints what it shows. Run with mvn -q test -Dtest=StartGallery.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGallery {

    @Test
    public void start() {
        Gallery183425 activity = GalleryTest.openGallery();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title: " + activity.getTitle());
        RecyclerView grid = GalleryTest.grid(activity);
        Gallery183425.PhotoAdapter photos = (Gallery183425.PhotoAdapter) grid.getAdapter();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each child is mapped back to its adapter position before photoNames is indexed, so
            // the printed names follow the data rather than the child order.
            System.out.println("Photo " + (i + 1) + ": " + photos.photoNames[grid.getChildAdapterPosition(grid.getChildAt(i))]);
        }
    }
}
