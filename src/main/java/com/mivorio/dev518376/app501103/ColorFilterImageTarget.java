/*
 * Shows Glide drawables in an ImageView and can tint them with a ColorMatrix filter. The drawable
 * last passed to onResourceReady is kept, for three uses: setColorMatrix re-filters it, onStart
 * and onStop start and stop its animation, and it is started with the stored loop count. Drawables
 * routed through the public setDrawable, such as placeholder or error drawables, get the same
 * filter. The filter is applied only while a matrix is set.
 */
package com.mivorio.dev518376.app501103;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorFilterImageTarget extends com.bumptech.glide.request.target.GlideDrawableImageViewTarget {
    private ColorMatrix colorMatrix;
    private com.bumptech.glide.load.resource.drawable.GlideDrawable drawable;
    /**
     * -1 is GlideDrawable's loop-forever value, so animated resources repeat until stopped.
     */
    private int loopCount = -1;

    public ColorFilterImageTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    /**
     * A call with a GlideDrawable argument resolves to this private overload rather than the
     * public setDrawable(Drawable), so it sets the drawable without filtering it again.
     */
    private void setDrawable(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable) {
        view.setImageDrawable(drawable);
    }

    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;

        // With no loaded drawable the matrix is only stored, and onResourceReady applies it to the
        // next resource. A null matrix leaves the current filter on the drawable as it is.
        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            // mutate() gives this drawable its own state, so the filter does not spread to other
            // drawables that share the same constant state.
            drawable.mutate();
            drawable.setColorFilter(filter);

            drawable.setLoopCount(loopCount);
            setDrawable(drawable);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                  com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
        // Static images whose aspect ratio and the view's are both within 5% of square are wrapped
        // at the view's width. For example, a 100x102 view (0.98) and a 500x490 image (1.02)
        // qualify. A view of zero height gives an Infinity or NaN ratio, which fails the test, so
        // no wrapping happens.
        if (!resource.isAnimated()) {
            float viewRatio = (float) view.getWidth() / (float) view.getHeight();
            float imageRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // Nearly square image in a nearly square view
            if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(imageRatio - 1f) <= 0.05f) {
                resource = new com.bumptech.glide.request.target.SquaringDrawable(resource, view.getWidth());
            }
        }

        if ((resource != null) && (colorMatrix != null)) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(filter);
        }

        // The resource is shown before it is stored and started, so onStart() and onStop() act on
        // the drawable that is actually displayed.
        super.onResourceReady(resource, glideAnimation);
        // Stored after super so onStart() and onStop() can start and stop the shown drawable.
        drawable = resource;
        resource.setLoopCount(loopCount);
        resource.start();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void onStart() {
        if (drawable != null)
            drawable.start();
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public final void onStop() {
        if (drawable != null)
            drawable.stop();
    }

    /**
     * Filters any drawable handed to this target's setDrawable before it is shown, using the
     * current matrix if one is set.
     */
    @Override
    public final void setDrawable(Drawable errorDrawable) {
        if ((errorDrawable != null) && (colorMatrix != null)) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            errorDrawable.mutate();
            errorDrawable.setColorFilter(filter);
        }
        view.setImageDrawable(errorDrawable);
    }
}
