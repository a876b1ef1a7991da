package app.glide.scan.ocr.layout;

/**
 * The OCR layout question: the two layouts and the answer to it.
 */
public interface ScannerContract {

    /**
     * The page layout; LayoutResultObserver switches on the ordinal, so the order is fixed.
     */
    enum PageLayout {
        SIMPLE,
        COMPLEX
    }

    interface Listener {
        void onLayoutSelected(PageLayout kind, String language);

        void onCancelled();
    }
}
