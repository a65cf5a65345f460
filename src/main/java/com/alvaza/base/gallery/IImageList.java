/*
 * A readable, indexed list of gallery items over a media store cursor; callers call close when
 * done with it.
 */
package com.alvaza.base.gallery;

import java.util.HashMap;

/**
 * A list of gallery items read from the media store.
 */
public interface IImageList {
    int getCount();

    boolean isEmpty();

    /** The item at the index, or null past the end. */
    IImage getImageAt(int i);

    /** Folder (bucket) ids and names of the items. */
    HashMap<String, String> getBucketIds();

    /** Releases the cursor. */
    void close();
}
