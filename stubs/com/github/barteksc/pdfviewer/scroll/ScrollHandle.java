// Stand-in for the PDF viewer library's ScrollHandle (not served here): only a type; the
// stand-in viewer draws no handle.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
