package util;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Images kept in memory by their url; an entry is dropped once its image has been loaded and
 * shown.
 */
public class ImageCache {
    public static final HashMap<String, Bitmap> cache = new HashMap<>();
}
