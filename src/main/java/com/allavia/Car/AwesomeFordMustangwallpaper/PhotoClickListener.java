/*
 * A one-method callback that passes a photo's position to its implementer.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

public interface PhotoClickListener {

    void onPhotoClick(int position);
}
