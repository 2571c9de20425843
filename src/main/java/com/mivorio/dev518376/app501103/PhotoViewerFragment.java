/*
 * Shows one viewer page. newInstance stores the asset path, title, caption and caption visibility
 * in the arguments, and onCreateView builds the page from them, asking the ImageLoader for the
 * photo. While the photo is pending, the view's tag holds the asset path, so a later ImageRequest
 * delivery only lands if the view is still waiting for that asset. setCaptionVisible writes the
 * visibility into the arguments before it touches the view, so a page that is rebuilt shows the
 * caption as it was last set.
 */
package com.mivorio.dev518376.app501103;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption. Everything it shows is in
 * its arguments, so it is rebuilt from them after a rotation.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ASSET_PATH, assetPath);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionsVisible);
        fragment.setArguments(arguments);
        // The loader is not part of the arguments, so a fragment that the system recreates has it
        // null; onCreateView then fetches the shared instance.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle arguments = getArguments();
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(inflater.getContext());
        }

        String assetPath = arguments.getString(ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before the load so that a result delivered later on the main thread finds
        // a tag that matches its path.
        photo.setTag(assetPath);
        registerForContextMenu(photo);
        // A cached photo comes back at once. Otherwise null is returned, and the ImageRequest sets
        // the photo when decoding finishes.
        BitmapDrawable result = imageLoader.load(assetPath, new ImageRequest(photo, assetPath));
        if (result != null) {
            photo.setImageDrawable(result);
            // Cleared just as ImageRequest.deliver clears it, marking the view as no longer
            // waiting.
            photo.setTag(null);
        }

        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(arguments.getString(CAPTION));
        captionView.setVisibility(arguments.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone; with this reference dropped, setCaptionVisible only updates the
        // arguments until a new view is built.
        captionView = null;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        // Saved first, so the choice survives even when there is no view to change.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (captionView == null) {
            return;
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // Fades from alpha 0 to 1 when the caption is shown, and from 1 to 0 when it is
            // hidden.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            // The platform's short animation time, in milliseconds.
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
    }
}
