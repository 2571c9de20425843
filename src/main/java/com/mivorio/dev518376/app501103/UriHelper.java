package com.mivorio.dev518376.app501103;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

public final class UriHelper {
    private static final int MAX_DISPLAY_LENGTH = 40;

    /**
     * A link of the app's own "mivorio" scheme, naming one of its screens.
     */
    public static boolean isAppLink(Uri uri) {
        return "mivorio".equals(uri.getScheme());
    }

    /**
     * An address that stays in the WebView: a bundled file or a blank page.
     */
    public static boolean isLocal(Uri uri) {
        return "file".equals(uri.getScheme()) || "about".equals(uri.getScheme());
    }

    /**
     * The address without its scheme, e.g. "example.com/page" or "someone@example.com".
     */
    public static String getDisplayText(Uri uri) {
        String text = uri.getSchemeSpecificPart();
        if (text == null) {
            return uri.toString();
        }
        return text.startsWith("//") ? text.substring(2) : text;
    }

    public static String shortenDisplayText(String text) {
        if (text.length() <= MAX_DISPLAY_LENGTH) {
            return text;
        }
        return text.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
    }

    /**
     * A tel link with the separators of the number taken out, which every dialer takes.
     */
    public static Uri normalizePhoneUri(Uri uri) {
        return Uri.fromParts("tel", PhoneNumberUtils.stripSeparators(uri.getSchemeSpecificPart()), null);
    }
}
