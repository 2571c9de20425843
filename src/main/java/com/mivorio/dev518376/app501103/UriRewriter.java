package com.mivorio.dev518376.app501103;

import android.net.Uri;

public final class UriRewriter {

    /**
     * Hands the link on as it is; the key names a rule that this app does not hold.
     */
    public static Uri rewrite(Uri uri, int key) {
        return uri;
    }

    /**
     * The address handed to another app, with its scheme in lower case as other apps match it.
     */
    public static Uri toExternal(Uri uri) {
        return uri.normalizeScheme();
    }
}
