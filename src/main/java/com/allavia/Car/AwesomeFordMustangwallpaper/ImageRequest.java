/*
 * Carries a decoded image back to the view that asked for it, and checks the view's tag when the
 * image is delivered.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** A view waiting for the image at a path; the view's tag names the path it still wants. */
public final class ImageRequest {

    private final ImageView view;
    private final String path;

    public ImageRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void deliver(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag makes any later delivery to this view a no-op and marks the view as
            // filled.
            view.setTag(null);
        }
    }
}
