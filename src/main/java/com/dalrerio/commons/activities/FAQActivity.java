/*
 * Builds the list by hand. For each item of the serialized list in the intent, it adds a title
 * TextView and an answer TextView to a vertical holder. Each part is resolved as a string resource
 * or as plain text.
 */
package com.dalrerio.commons.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.ocr.text.scanner.R;

import java.util.ArrayList;

import app.core.commons.activities.BaseActivity;
import lib.app.commons.models.FaqItem;

/**
 * Lists the questions and answers of the "app_faq" extra.
 */
public final class FAQActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_faq);
        setTitle(R.string.main_menu_faq);
        LinearLayout holder = findViewById(R.id.faq_holder);
        ArrayList<?> faqItems = (ArrayList<?>) getIntent().getSerializableExtra("app_faq");
        // A missing extra leaves the holder empty instead of failing.
        if (faqItems == null) {
            return;
        }
        for (Object item : faqItems) {
            // Every element must be a FaqItem; any other type makes this cast throw.
            FaqItem faqItem = (FaqItem) item;
            TextView title = new TextView(this);
            title.setText(getText(faqItem.title));
            // 16 is in sp, the default unit of setTextSize. The padding is in pixels: 24 above and
            // 8 below.
            title.setTextSize(16);
            title.setPadding(0, 24, 0, 8);
            holder.addView(title);
            TextView text = new TextView(this);
            text.setText(getText(faqItem.text));
            holder.addView(text);
        }
    }

    /**
     * A FaqItem part is a string resource id (Integer) or the text itself.
     */
    private CharSequence getText(Object value) {
        // An Integer is looked up as a resource id, and getString throws if no such string exists.
        // Any other value is shown through String.valueOf.
        return value instanceof Integer ? getString((Integer) value) : String.valueOf(value);
    }
}
