// Replacement for the outside OCR engine's progress values (not served here), posted by OCR.
package com.googlecode.tesseract.android;

import com.googlecode.leptonica.android.Pix;

public abstract class OcrProgress {

    private OcrProgress() {
    }

    public static final class Message extends OcrProgress {
        private final int message;

        public Message(int message) {
            this.message = message;
        }

        public int getMessage() {
            return message;
        }
    }

    public static final class LayoutElements extends OcrProgress {
        public static final LayoutElements INSTANCE = new LayoutElements();

        private LayoutElements() {
        }
    }

    public static final class Result extends OcrProgress {
        private final Pix pix;
        private final String utf8Text;
        private final int accuracy;
        private final String language;

        public Result(Pix pix, String utf8Text, int accuracy, String language) {
            this.pix = pix;
            this.utf8Text = utf8Text;
            this.accuracy = accuracy;
            this.language = language;
        }

        public Pix getPix() {
            return pix;
        }

        public String getUtf8Text() {
            return utf8Text;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public String getLanguage() {
            return language;
        }
    }

    public static final class Error extends OcrProgress {
        private final int message;

        public Error(int message) {
            this.message = message;
        }

        public int getMessage() {
            return message;
        }
    }
}
