package com.mivorio.dev518376.app501103;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An image view waiting for an asset. The view's tag names the asset it waits for.
 */
public class ImageRequest {
    private final ImageView imageView;
    private final String assetPath;

    public ImageRequest(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    /**
     * Sets the drawable only while the view still waits for this asset: a recycled view that
     * now shows another asset is left alone.
     */
    void deliver(BitmapDrawable drawable) {
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
