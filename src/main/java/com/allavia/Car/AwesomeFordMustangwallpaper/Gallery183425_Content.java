/*
 * Displays one gallery photo full screen: onCreate hands over to setupActivity, which calls
 * setupContentView to decode the chosen asset into a plain ImageView and then sets the gallery's
 * shared title. As a non-root screen it gets an up arrow that finishes it, and because ads are
 * unsupported no ad refresh runs.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Shows one photo of the gallery, fitted to the screen; the photo's position comes as "index_position". */
public class Gallery183425_Content extends AndromoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTypeName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery183425_activity_title);
    }

    @Override
    protected final boolean isAdSupported() {
        return false;
    }

    @Override
    protected final void setupContentView() {
        ImageView photo = new ImageView(this);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery183425_photo_files);
        // The intent's position indexes the list of photo files: a missing extra gives the first
        // photo, and a position outside the list throws ArrayIndexOutOfBoundsException.
        String assetPath = "Gallery183425/gallery_0/" + photoFiles[getIntent().getIntExtra("index_position", 0)];
        try (InputStream in = getAssets().open(assetPath)) {
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A missing asset is only logged; the empty view is still shown.
            e.printStackTrace();
        }
        setContentView(photo);
    }
}
