// Stand-in for the support library's FragmentStatePagerAdapter: only the members this app calls.
package android.support.v4.app;

import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter {

    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment> liveFragments = new SparseArray<Fragment>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    /** Returns the live fragment for the position, creating and attaching one if there is none. */
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = liveFragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        fragment = getItem(position);
        fragmentManager.attach(fragment, container);
        liveFragments.put(position, fragment);
        return fragment;
    }

    /** Detaches the fragment and forgets it. */
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Detaches at once and keeps no saved state, while the support library saves the
        // fragment's state and removes it in finishUpdate.
        fragmentManager.detach(fragment, container);
        if (liveFragments.get(position) == fragment) {
            liveFragments.remove(position);
        }
    }
}
