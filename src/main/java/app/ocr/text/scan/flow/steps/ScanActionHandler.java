/*
 * Holds only the Callback interface; the private constructor keeps the class itself from ever
 * being instantiated.
 */
package app.ocr.text.scan.flow.steps;

/**
 * The steps that end or leave the OCR screen.
 */
public final class ScanActionHandler {

    private ScanActionHandler() {
    }

    public interface Callback {
        void onFinished();

        void onClose();

        void onGoBackToCrop();
    }
}
