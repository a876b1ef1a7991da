// Replacement for the on-device text recognition library's TextRecognition (not served here).
// Its recognizers hand on to the app's OCR engine (TessBaseAPI) with the language data of the
// options' script, let the engine find the blocks, and return them.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.ReadFile;
import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TextRecognition {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new EngineTextRecognizer(options.getEngineLanguage());
    }

    private static final class EngineTextRecognizer implements TextRecognizer {
        private final String language;

        EngineTextRecognizer(String language) {
            this.language = language;
        }

        @Override
        public Task<Text> process(InputImage image) {
            return Tasks.call(EXECUTOR, () -> recognize(image.getBitmapInternal()));
        }

        private Text recognize(Bitmap bitmap) throws IOException {
            File dataPath = TessBaseAPI.prepareDataPath(null);
            TessBaseAPI api = new TessBaseAPI();
            Pix pix = ReadFile.readBitmap(bitmap);
            try {
                // The library carries its own models; here the task fails when the engine's data
                // folder or this script's language data is missing.
                if (dataPath == null || !api.init(dataPath.getPath(), language)) {
                    throw new IOException("No language data for " + language);
                }
                api.setPageSegMode(TessBaseAPI.PageSegMode.PSM_AUTO);
                api.setImage(pix);
                List<Text.TextBlock> blocks = new ArrayList<>();
                StringBuilder text = new StringBuilder();
                for (String block : api.getBlockTexts()) {
                    blocks.add(new Text.TextBlock(block));
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(block);
                }
                return new Text(text.toString(), blocks);
            } finally {
                pix.recycle();
                api.end();
            }
        }
    }
}
