/*
 * Gives every screen the same creation sequence: a detail-style overlay on the theme, the screen's
 * own layout, and an Up button when a parent screen can be found. The parent is found by matching
 * this class's name against getParentClassNamesArray. Up starts that parent with the back stack
 * above it cleared. Resume, pause and destroy are forwarded to FallbackManager so the banner
 * networks follow the screen.
 */
package com.mivorio.dev628990.app824303;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of the app's screens: lays out the screen's view, applies the detail style to detail
 * screens, offers Up to the parent screen and passes the lifecycle on to the banner networks.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /**
     * Tells whether the app's theme is of the given kind, which the screens need for Up.
     */
    public static class ParentResolver {
        /**
         * Example: the entry name "AppTheme_Light" lowers to "apptheme_light", which contains
         * "light" but never "Light". So themeName must be lower case to match.
         */
        public boolean isReachable(Activity activity, String themeName) {
            int theme = AppConfig.getThemeResId(activity);
            // Theme 0 means the manifest set none; checking it first avoids asking for the entry
            // name of id 0.
            return theme != 0 && activity.getResources().getResourceEntryName(theme)
                    .toLowerCase(Locale.ROOT).contains(themeName);
        }
    }

    /** Sets the screen's layout; called from onCreate, so views can be found after super.onCreate. */
    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /** The style laid over the theme of detail screens. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style must be applied before super.onCreate, which sets up the window from the
        // theme. Passing force as true lets it replace values the theme already has.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar actionBar = getActionBar();
        // Up shows only when the subclass allows it and a parent class resolves. Index screens,
        // whose names have no parent entry, get none.
        if (actionBar != null && isParentReachable() && parentClass() != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The parent is the entry of getParentClassNamesArray() whose detail screen this is, by the
     * naming convention the index screens use (class name plus "_Content").
     */
    private Class<?> parentClass() {
        // Example: given the entry "com.mivorio.dev628990.app824303.Gallery158927", only the class
        // named the same plus "_Content" matches. The Gallery158927 screen itself matches nothing
        // and gets null.
        for (String name : getParentClassNamesArray()) {
            if ((name + "_Content").equals(getClass().getName())) {
                try {
                    // Class.forName loads by full name, so entries must be fully qualified.
                    return Class.forName(name);
                } catch (ClassNotFoundException e) {
                    // A listed class that cannot be found is treated as no parent, so the screen
                    // does not fail.
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item with a reachable parent goes Up. Any other item, or Up with no
        // parent, falls through to the default handling.
        Class<?> parent = item.getItemId() == android.R.id.home && isParentReachable() ? parentClass() : null;
        if (parent == null) {
            return super.onOptionsItemSelected(item);
        }
        // CLEAR_TOP reuses an existing parent in the task and drops the screens above it. finish
        // also removes this screen when the parent was not in the stack.
        startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        return true;
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** For screens that load their banner again once the screen is up. */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super so the screen is resumed before the banner networks are told.
        // FallbackManager's methods here are static, so they reach the networks it keeps in static
        // fields.
        FallbackManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FallbackManager.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The chain test expects every picked network's attached flag to be false once this has
        // run.
        FallbackManager.onDestroy(this);
    }
}
