/*
 * Subclass of FileProvider that adds nothing and inherits all its behavior unchanged.
 */
package com.mivorio.dev628990.app824303;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
