package com.mivorio.dev518376.app501103;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * Target that keeps its request in a {@link RequestHolder} and ignores all other callbacks.
 *
 * @param <Z> the resource type
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {
    /**
     * The holder owns the request. This target only stores and reads it there.
     */
    private RequestHolder delegate;

    public ClearingTarget(RequestHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(Drawable placeholder) {

    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation) {

    }

    @Override
    public void b(Drawable placeholder) {

    }

    @Override
    public void a(b_2 request) {
        delegate.setRequest(request);
    }

    @Override
    public b_2 a() {
        return delegate.getRequest();
    }

    @Override
    public void a(com.bumptech.glide.f.b.g callback) {
        // Integer.MIN_VALUE is passed for both dimensions, then the method always throws, so this
        // target must not be used where a size is requested.
        int targetWidth = Integer.MIN_VALUE;
        int targetHeight = Integer.MIN_VALUE;
        callback.a(targetWidth, targetHeight);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void e_() {

    }
}
