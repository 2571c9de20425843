package com.mivorio.dev518376.app501103;

import com.bumptech.glide.f_2;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public final void a(f_2 builder) {
        // Requests PREFER_ARGB_8888, which is 4 bytes per pixel, for images decoded by Glide.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
