package app.image.tools;

import android.net.Uri;

import app.ocr.adapter.AdapterEvent;

/**
 * Adapter event carrying an image index.
 */
public final class ImageIndexEvent extends AdapterEvent {
    public final int imageIndex;

    public ImageIndexEvent(int imageIndex, Uri imageUri) {
        this.imageIndex = imageIndex;
    }
}
