package com.selvelor.android.resources.utils;

import androidx.core.content.FileProvider;

/**
 * Provides access when images should be shared
 */
public class ImageProvider extends FileProvider {
}
