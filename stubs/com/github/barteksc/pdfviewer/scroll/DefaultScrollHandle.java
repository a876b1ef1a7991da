// Stand-in for the PDF viewer library's DefaultScrollHandle (not served here): the stand-in
// viewer draws no handle, so it holds nothing.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
