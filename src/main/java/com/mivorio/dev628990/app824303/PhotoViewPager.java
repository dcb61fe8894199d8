/*
 * A plain ViewPager subclass with the two usual constructors; layout inflation calls the one that
 * takes an AttributeSet.
 */
package com.mivorio.dev628990.app824303;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screens' pager, as their layout names it.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
