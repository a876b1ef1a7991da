package app.scanner.tasks;

import com.dalrerio.scanner.activities.PdfReaderActivity;

/**
 * Only keeps a reference to the reader activity and has no behaviour of its own.
 */
public final class PdfReaderHolder {
	public final PdfReaderActivity activity;

	public PdfReaderHolder(PdfReaderActivity pdfReaderActivity) {
		this.activity = pdfReaderActivity;
	}
}
