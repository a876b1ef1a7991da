/*
 * Adapter event that names an OCR image by timestamp, page index and file path. All values are
 * final and set only in the constructor.
 */
package app.image.tools;

import app.ocr.adapter.AdapterEvent;

public final class OcrImageEvent extends AdapterEvent {
    public final long ocrTimestamp;
    public final int ocrPageIndex;
    public final String ocrImagePath;

    public OcrImageEvent(long ocrTimestamp, int ocrPageIndex, String ocrImagePath) {
        this.ocrTimestamp = ocrTimestamp;
        this.ocrPageIndex = ocrPageIndex;
        this.ocrImagePath = ocrImagePath;
    }
}
