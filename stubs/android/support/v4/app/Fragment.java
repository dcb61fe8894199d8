// Stand-in for the support library's Fragment: only the members this app calls.
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    private Bundle arguments;
    FragmentActivity activity;
    View view;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        // Never throws, unlike the support library, which refuses arguments once the fragment is
        // active.
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public View getView() {
        return view;
    }

    /** Creates this fragment's view; null (no view) by default. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called when the fragment's view is taken down. */
    public void onDestroyView() {
    }
}
