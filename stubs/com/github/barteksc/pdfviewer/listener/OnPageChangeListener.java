// Stand-in for the PDF viewer library's OnPageChangeListener (not served here).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    /**
     * page is zero-based.
     */
    void onPageChanged(int page, int pageCount);
}
