/*
 * A support-library FileProvider subclass with no members of its own.
 */
package com.mivorio.dev518376.app501103;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
