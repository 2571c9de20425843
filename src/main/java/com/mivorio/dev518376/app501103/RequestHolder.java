/*
 * A mutable holder for one Glide Request, so the current request can be read back or replaced
 * later.
 */
package com.mivorio.dev518376.app501103;

import com.bumptech.glide.request.Request;

/**
 * Holds one Glide request.
 */
public class RequestHolder {
    private Request request;

    public void setRequest(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
