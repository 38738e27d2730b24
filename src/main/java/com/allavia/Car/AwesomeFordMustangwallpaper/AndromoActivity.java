/*
 * Subclasses call setupActivity from onCreate, as Gallery183425_Content does; it fills in the
 * content view, then the title, then shows the up arrow on any screen that is not the root, then
 * refreshes ads where they are supported. onOptionsItemSelected finishes the screen when up is
 * chosen, under the same isRootActivity test, so the arrow and its handling always agree.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * Base of the app's screens: each screen gives its content view, title and place among the
 * app's screens, and setupActivity() puts them together.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract boolean isRootActivity();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTypeName();

    protected abstract String getActivityTitle();

    protected abstract boolean isAdSupported();

    protected abstract void setupContentView();

    protected void setupActivity() {
        setupContentView();
        setTitle(getActivityTitle());
        ActionBar actionBar = getActionBar();
        if (actionBar != null && !isRootActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (isAdSupported()) {
            refreshAds();
        }
    }

    /** Hook for screens that show ads; the base shows none. */
    public void refreshAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only a non-root screen closes on up; every other item, and up on the root screen, goes
        // to the framework.
        if (item.getItemId() == android.R.id.home && !isRootActivity()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class AdSettings {

        public boolean isEnabled(Context context, String network) {
            // Any network name other than exactly "none", including null, counts as enabled; the
            // context is not read.
            return !"none".equals(network);
        }
    }
}
