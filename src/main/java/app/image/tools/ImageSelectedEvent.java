/*
 * Adapter event that names a chosen image by its index, URI and file path, all fixed when the
 * event is built.
 */
package app.image.tools;

import android.net.Uri;

import app.ocr.adapter.AdapterEvent;

public final class ImageSelectedEvent extends AdapterEvent {
    public final String imagePath;
    public final Uri imageUri;
    public final int imageIndex;

    public ImageSelectedEvent(int imageIndex, Uri imageUri, String imagePath) {
        this.imageIndex = imageIndex;
        this.imageUri = imageUri;
        this.imagePath = imagePath;
    }
}
