/*
 * RecyclerView that drops its adapter once it leaves the window, after the superclass has done its
 * normal detach work.
 */
package com.mivorio.dev628990.app824303;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that detaches its adapter when the view is detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true recycles the current item views while the adapter is cleared; after
        // reattaching, nothing shows until an adapter is set again.
        swapAdapter(null, true);
    }
}
