package app.image.tools;

import android.net.Uri;

import app.ocr.adapter.AdapterEvent;

/**
 * Adapter event carrying an image index and its URI.
 */
public final class ImageIndexEvent extends AdapterEvent {
    public final int imageIndex;
    public final Uri imageUri;

    public ImageIndexEvent(int imageIndex, Uri imageUri) {
        this.imageIndex = imageIndex;
        this.imageUri = imageUri;
    }
}
