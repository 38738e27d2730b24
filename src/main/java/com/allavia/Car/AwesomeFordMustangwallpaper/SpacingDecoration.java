/*
 * Gives every RecyclerView item the same inset on all four sides, converted from dp to pixels once
 * at construction.
 */
package com.allavia.Car.AwesomeFordMustangwallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts the given spacing, in dp, around each tile. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingDecoration(Context context, float dp) {
        // Rounded to whole pixels: 4 dp at density 1.5 is 6 px, and 1 dp at density 1.5 rounds 1.5
        // up to 2.
        spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
