// Stand-in for the WuDaozi photo picker (com.josephuszhou.wudaozi.entity.PhotoEntity): one image
// from the media store: its id, content uri, MIME type and size in bytes.
package com.josephuszhou.wudaozi.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

public class PhotoEntity {
    private final long id;
    private final String mimeType;
    private final int size;
    private final Uri uri;

    public PhotoEntity(long id, String mimeType, int size) {
        this.id = id;
        this.mimeType = mimeType;
        this.size = size;
        this.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    public long getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getSize() {
        return size;
    }

    public Uri getUri() {
        return uri;
    }
}
