/*
 * Gives every grid item equal padding on all four sides, converted once from dp to pixels.
 */
package com.mivorio.dev628990.app824303;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given spacing, in dp, around each grid item: half of it on every side.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics());
        // Example: 8dp at density 2 is 16px, so each side gets 8px; two neighbours sum to 16px
        // between them while the outer edges get 8px. 3dp at density 1.5 is 4.5px, halved to 2.25,
        // rounded to 2.
        this.halfSpacing = Math.round(pixels / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // Every item gets the same offsets, whatever its position or span.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
