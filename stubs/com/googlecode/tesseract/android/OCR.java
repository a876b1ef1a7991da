// Replacement for the outside OCR engine's view model (not served here). It reads the page with
// TessBaseAPI on a background thread and posts its progress: Message, for layout analysis
// LayoutElements, then Result (text, mean confidence as accuracy, language) or Error. The text is
// handed on as its callers read it: HTML, characters escaped, each line break a <br>.
// Simple layout reads one column; layout analysis lets the engine find the blocks.
package com.googlecode.tesseract.android;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.googlecode.leptonica.android.Pix;
import com.smart.ocr.text.scanner.R;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OCR extends AndroidViewModel {
    private static final String TAG = "OCR";

    private final MutableLiveData<OcrProgress> ocrProgress = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public OCR(Application application) {
        super(application);
    }

    public LiveData<OcrProgress> getOcrProgress() {
        return ocrProgress;
    }

    public void startOCRForSimpleLayout(Context context, Pix pix, String language) {
        start(pix, language, TessBaseAPI.PageSegMode.PSM_SINGLE_COLUMN, false);
    }

    public void startLayoutAnalysis(Pix pix, String language) {
        start(pix, language, TessBaseAPI.PageSegMode.PSM_AUTO, true);
    }

    private void start(Pix pix, String language, int pageSegMode, boolean layoutAnalysis) {
        post(new OcrProgress.Message(R.string.progress_start));
        if (layoutAnalysis) {
            post(OcrProgress.LayoutElements.INSTANCE);
        }
        Context context = getApplication();
        executor.execute(() -> {
            TessBaseAPI api = null;
            try {
                File dataPath = TessBaseAPI.prepareDataPath(context);
                api = new TessBaseAPI();
                if (!api.init(dataPath.getPath(), language)) {
                    Log.e(TAG, "no language data for " + language);
                    post(new OcrProgress.Error(R.string.unknown_error_occurred));
                    return;
                }
                api.setPageSegMode(pageSegMode);
                api.setImage(pix);
                String text = api.getUTF8Text();
                int accuracy = api.meanConfidence();
                String html = text != null ? Html.escapeHtml(text).replace("&#10;", "<br>") : "";
                post(new OcrProgress.Result(pix, html, accuracy, language));
            } catch (Throwable e) {
                // Also an engine that cannot be loaded (no native library)
                Log.e(TAG, "OCR failed", e);
                post(new OcrProgress.Error(R.string.unknown_error_occurred));
            } finally {
                if (api != null) {
                    api.end();
                }
            }
        });
    }

    // Each value is set on the main thread in order, so none is lost to postValue's merging.
    private void post(OcrProgress progress) {
        mainHandler.post(() -> ocrProgress.setValue(progress));
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }
}
