package app.fragments;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Click handler for the scan-text button. Every click builds a new ScanTextCoroutine bound to
 * the fragment.
 */
public final class PdfPageScanTextListener implements View.OnClickListener {
    public final PdfPageFragment host;

    public PdfPageScanTextListener(PdfPageFragment pdfPageFragment) {
        this.host = pdfPageFragment;
    }

    @Override
    public final void onClick(View view) {
        PdfPageFragment fragment = this.host;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScanTextCoroutine(fragment, null));
    }
}
