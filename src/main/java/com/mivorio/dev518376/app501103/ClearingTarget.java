/*
 * Glide target that displays nothing: every load, resource and lifecycle callback is empty. Its
 * only behavior is storing and returning the Glide Request through the RequestHolder passed to the
 * constructor. Any code that shares that holder can read the request back.
 */
package com.mivorio.dev518376.app501103;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

/**
 * Target that keeps its request in a {@link RequestHolder} and ignores all other callbacks.
 *
 * @param <Z> the resource type
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.request.target.Target<Z> {
    private RequestHolder delegate;

    public ClearingTarget(RequestHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(Z resource, com.bumptech.glide.request.animation.GlideAnimation<? super Z> glideAnimation) {

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    /**
     * Glide calls setRequest when a load begins and getRequest to find an earlier request on this
     * target. Both calls go straight to the holder, so the constructor must receive a non-null
     * holder.
     */
    @Override
    public void setRequest(Request request) {
        delegate.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return delegate.getRequest();
    }

    @Override
    public void getSize(com.bumptech.glide.request.target.SizeReadyCallback callback) {
        callback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
