// Replacement for the on-device language identification library's LanguageIdentifier (not served
// here): identifies the language with the served optimaize language-detector on a background
// thread and answers its ISO 639-1 code (e.g. "en", "de"), or "und" when it cannot tell.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.base.Optional;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;
import com.optimaize.langdetect.text.TextObjectFactory;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class LanguageIdentifier {
    private static final String UNDETERMINED_LANGUAGE_TAG = "und";
    private static final double MINIMAL_CONFIDENCE = 0.5;
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "language-id");
        thread.setDaemon(true);
        return thread;
    });
    private static LanguageDetector detector;

    LanguageIdentifier() {
    }

    // The served detector is shared by all clients, so a client holds nothing of its own to
    // release.
    public void close() {
    }

    /**
     * The task fails only when the language profiles cannot be read.
     */
    public Task<String> identifyLanguage(String text) {
        return Tasks.call(EXECUTOR, () -> {
            TextObjectFactory textObjectFactory = CommonTextObjectFactories.forDetectingOnLargeText();
            Optional<LdLocale> locale = getDetector().detect(textObjectFactory.forText(text));
            return locale.isPresent() ? locale.get().getLanguage() : UNDETERMINED_LANGUAGE_TAG;
        });
    }

    // Reading the built-in profiles takes a while, so it is done once, on the first call. A
    // language is answered when it is at least even odds.
    private static synchronized LanguageDetector getDetector() throws IOException {
        if (detector == null) {
            detector = LanguageDetectorBuilder.create(NgramExtractors.standard())
                    .withProfiles(new LanguageProfileReader().readAllBuiltIn())
                    .minimalConfidence(MINIMAL_CONFIDENCE)
                    .build();
        }
        return detector;
    }
}
