// Stand-in for the support library's FragmentManager: only attaches and detaches
// the fragments of a FragmentStatePagerAdapter.
package android.support.v4.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentManager {

    private final FragmentActivity activity;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Gives the fragment its activity, creates its view and adds that view to the container. */
    void attach(Fragment fragment, ViewGroup container) {
        fragment.activity = activity;
        // Only onCreateView runs, always with no saved state; the support library also calls
        // onAttach, onCreate and onActivityCreated.
        View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        fragment.view = view;
        if (view != null) {
            container.addView(view);
        }
    }

    /** Takes the fragment's view down and removes it from the container. */
    void detach(Fragment fragment, ViewGroup container) {
        fragment.onDestroyView();
        View view = fragment.view;
        if (view != null) {
            container.removeView(view);
        }
        fragment.view = null;
    }
}
