/*
 * Adapter event holding recognised text together with the timestamp it belongs to, both set once.
 */
package app.image.tools;

import app.ocr.adapter.AdapterEvent;

public final class OcrTextResult extends AdapterEvent {
    public final String ocrText;
    public final long timestamp;

    public OcrTextResult(long timestamp, String ocrUtf8Text) {
        this.timestamp = timestamp;
        this.ocrText = ocrUtf8Text;
    }
}
