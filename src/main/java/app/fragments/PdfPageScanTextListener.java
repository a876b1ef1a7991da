package app.fragments;

import android.view.View;

/**
 * Click handler for the scan-text button. Every click builds a new
 * PdfPageFragment$onViewCreated$2$1 bound to the fragment.
 */
public final class PdfPageScanTextListener implements View.OnClickListener {
    public final PdfPageFragment host;

    public PdfPageScanTextListener(PdfPageFragment pdfPageFragment) {
        this.host = pdfPageFragment;
    }

    @Override
    public final void onClick(View view) {
        PdfPageFragment fragment = this.host;
        f.m.a.a.M(d.s.q.a(fragment), null, null, new PdfPageFragment$onViewCreated$2$1(fragment, null), 3, null);
    }
}
