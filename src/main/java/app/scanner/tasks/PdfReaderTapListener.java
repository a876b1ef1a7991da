/*
 * Adapts the PDF viewer's tap callback to the activity's onTap.
 */
package app.scanner.tasks;

import android.view.MotionEvent;

import com.dalrerio.scanner.activities.PdfReaderActivity;
import com.github.barteksc.pdfviewer.listener.OnTapListener;

/**
 * Hands page taps to the reader activity, which toggles full screen.
 */
public final class PdfReaderTapListener implements OnTapListener {
	public final PdfReaderActivity activity;

	public PdfReaderTapListener(PdfReaderActivity pdfReaderActivity) {
		this.activity = pdfReaderActivity;
	}

	@Override
	public boolean onTap(MotionEvent e) {
		activity.onTap(e);
		// Returning true on every tap tells the viewer the tap was handled, whatever onTap did
		// with it.
		return true;
	}
}
