// Stand-in for the PDF viewer library's OnTapListener (not served here).
package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnTapListener {

    boolean onTap(MotionEvent e);
}
