/*
 * Fills the screen from its launch intent. The name and version strings go into text views. A
 * serialized FAQ list decides whether the FAQ entry shows and is forwarded to FAQActivity. A long
 * bit mask chooses which library names are listed, one per line.
 */
package com.dalrerio.commons.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.ocr.text.scanner.R;

import java.util.ArrayList;

import app.core.commons.activities.BaseActivity;

/**
 * Shows the app name, its version, a link to the FAQ and the licences of the libraries it uses,
 * all from the extras the caller passes.
 */
public final class AboutActivity extends BaseActivity {
    /**
     * Bit k of the "app_licenses" extra stands for LICENSES[k].
     */
    public static final String[] LICENSES = {"Kotlin", "Kotlin Coroutines", "AndroidX", "Material Components",
            "Glide", "Picasso", "PhotoView", "EventBus", "Gson", "ZXing", "ZXing Android Embedded", "CameraView",
            "PatternLockView", "PdfiumAndroid", "Android PdfViewer", "RecyclerView FastScroller", "Room",
            "Tesseract", "Leptonica", "Language Detector", "AndroidWM"};

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        setTitle(R.string.main_menu_about);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.about_app_name)).setText(intent.getStringExtra("app_name"));
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, intent.getStringExtra("app_version_name")));
        ArrayList<?> faqItems = (ArrayList<?>) intent.getSerializableExtra("app_faq");
        View faq = findViewById(R.id.about_faq);
        // A missing or empty list hides the entry, so it never opens an empty FAQ screen.
        if (faqItems == null || faqItems.isEmpty()) {
            faq.setVisibility(View.GONE);
        } else {
            faq.setOnClickListener(view -> {
                Intent faqIntent = new Intent(this, FAQActivity.class);
                // The list read from this intent is forwarded as it is, so FAQActivity receives
                // exactly these items.
                faqIntent.putExtra("app_faq", faqItems);
                startActivity(faqIntent);
            });
        }
        // A missing extra reads as 0, which selects no names and leaves the licence text empty.
        long licenses = intent.getLongExtra("app_licenses", 0L);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LICENSES.length; i++) {
            // Example: a mask of 5 (binary 101) sets bits 0 and 2, giving Kotlin and AndroidX.
            // Bits 21 and up match no name and are ignored.
            if ((licenses & (1L << i)) != 0) {
                // A newline goes only before the second and later names, so there is no leading or
                // trailing break.
                builder.append(builder.length() == 0 ? "" : "\n").append(LICENSES[i]);
            }
        }
        ((TextView) findViewById(R.id.about_licenses)).setText(builder);
    }
}
