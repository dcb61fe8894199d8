// Stand-in for the support library's ViewPager: shows the current page of its adapter
// (no swiping or animation); only the members this app calls.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        /** 0 is idle. */
        void onPageScrollStateChanged(int state);
    }

    /** A slot the app's screens clear when a page is selected; this stand-in never reads it. */
    public Object d;

    private FragmentStatePagerAdapter adapter;
    private final SparseArray<Object> livePages = new SparseArray<Object>();
    private int currentItem;
    private OnPageChangeListener listener;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentStatePagerAdapter adapter) {
        if (this.adapter != null) {
            for (int i = 0; i < livePages.size(); i++) {
                this.adapter.destroyItem(this, livePages.keyAt(i), livePages.valueAt(i));
            }
        }
        livePages.clear();
        this.adapter = adapter;
        currentItem = 0;
        populate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * smoothScroll is ignored and the switch is immediate; the library animates the scroll when it
     * is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        int target = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (target == currentItem) {
            return;
        }
        currentItem = target;
        populate();
        if (listener != null) {
            listener.onPageSelected(target);
            listener.onPageScrolled(target, 0f, 0);
            listener.onPageScrollStateChanged(0);
        }
    }

    /** Only one page shows at a time here, so there is no gap between pages to keep. */
    public void setPageMargin(int marginPixels) {
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Keeps pages current-1..current+1 live and shows only the current one. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int first = Math.max(0, currentItem - 1);
        int last = Math.min(count - 1, currentItem + 1);

        for (int i = livePages.size() - 1; i >= 0; i--) {
            int position = livePages.keyAt(i);
            if (position < first || position > last) {
                Object page = livePages.valueAt(i);
                livePages.removeAt(i);
                adapter.destroyItem(this, position, page);
            }
        }
        for (int position = first; position <= last; position++) {
            livePages.put(position, adapter.instantiateItem(this, position));
        }
        for (int i = 0; i < livePages.size(); i++) {
            // Non-current pages are hidden with GONE rather than placed side by side; the library
            // lays out every live page across the width.
            View view = ((Fragment) livePages.valueAt(i)).getView();
            if (view != null) {
                view.setVisibility(livePages.keyAt(i) == currentItem ? View.VISIBLE : View.GONE);
            }
        }
    }
}
