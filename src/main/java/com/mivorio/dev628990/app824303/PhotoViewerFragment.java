/*
 * Builds one pager page from three strings in its arguments, plus the caption flag and the shared
 * ImageLoader that newInstance sets on it. onCreateView binds the photo view to its asset path
 * through the view's tag. It then takes a cached drawable at once or lets ImageRequest apply it
 * after the background decode, and registers the photo for the activity's context menu.
 * showCaptions works whether or not the page has a view: it records the flag and touches the views
 * only while they exist.
 */
package com.mivorio.dev628990.app824303;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a detail screen: the photo, with its title and caption over it. A long press on
 * the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Keys of the argument Bundle.
     */
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";

    private ImageLoader imageLoader;
    private boolean captionsShown;
    private View captions;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsShown, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        fragment.setArguments(args);
        // These two are plain fields, not arguments, so they are set here directly rather than
        // carried in the Bundle.
        fragment.captionsShown = captionsShown;
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With attachToRoot set to false, the pager adds the returned view itself.
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captions = view.findViewById(R.id.captions);
        // Starts in the state last recorded by newInstance or showCaptions.
        captions.setVisibility(captionsShown ? View.VISIBLE : View.GONE);

        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag must be set before loadDrawable, because a background decode checks it on
        // delivery and drops the drawable if the tag does not match.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, new ImageRequest(photo, assetPath));
        if (drawable != null) {
            // On a cache hit no decode is queued, so the drawable is set here and the tag is
            // cleared to mark the view as served.
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // Registered on the activity, so creating the long-press menu and handling its items go to
        // the activity's context-menu methods. The share test expects a "Photo" header there.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        // With the reference nulled, showCaptions only records the flag until onCreateView runs
        // again.
        captions = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true.
     */
    public void showCaptions(boolean shown, boolean animate) {
        // Recorded first so that a page whose view is gone picks the flag up when it is rebuilt.
        captionsShown = shown;
        if (captions == null) {
            return;
        }
        // Visibility is set before the fade so the final state holds once the animation ends.
        captions.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (animate) {
            Animation fade = shown ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // The duration comes from the platform's short animation time.
            fade.setDuration(captions.getResources().getInteger(android.R.integer.config_shortAnimTime));
            captions.startAnimation(fade);
        }
    }
}
