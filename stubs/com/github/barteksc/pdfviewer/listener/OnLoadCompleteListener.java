// Stand-in for the PDF viewer library's OnLoadCompleteListener (not served here).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
