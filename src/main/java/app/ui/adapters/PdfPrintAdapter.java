/*
 * Feeds an existing PDF, read from a content Uri, to the Android print framework. The framework
 * calls onLayout first, which reports a document named by fileName with an unknown page count. It
 * then calls onWrite, which copies the PDF bytes unchanged into the descriptor the framework
 * supplies and, on success, reports all pages as written. Both steps check the cancellation signal
 * and report cancellation instead of a result.
 */
package app.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import kotlin.jvm.internal.Intrinsics;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PdfPrintAdapter extends PrintDocumentAdapter {
    public Context context;
    public String fileName;
    public Uri pdfUri;

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes printAttributes, CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback layoutResultCallback, Bundle extras) {
        Intrinsics.checkNotNullParameter(oldAttributes, "oldAttributes");
        Intrinsics.checkNotNullParameter(printAttributes, "printAttributes");
        Intrinsics.checkNotNullParameter(cancellationSignal, "cancellationSignal");
        Intrinsics.checkNotNullParameter(layoutResultCallback, "layoutResultCallback");
        Intrinsics.checkNotNullParameter(extras, "extras");
        if (cancellationSignal.isCanceled()) {
            layoutResultCallback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(this.fileName);
        builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT);
        // The page count is unknown, because the PDF is never parsed for it.
        builder.setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN);
        builder.build();
        // Reports a changed layout only when the old and new attributes differ, so an unchanged
        // layout lets the framework skip a rewrite.
        layoutResultCallback.onLayoutFinished(builder.build(), !Intrinsics.areEqual(oldAttributes, printAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback writeResultCallback) {
        Intrinsics.checkNotNullParameter(pages, "pages");
        Intrinsics.checkNotNullParameter(parcelFileDescriptor, "parcelFileDescriptor");
        Intrinsics.checkNotNullParameter(cancellationSignal, "cancellationSignal");
        Intrinsics.checkNotNullParameter(writeResultCallback, "writeResultCallback");
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = this.context.getContentResolver().openInputStream(this.pdfUri);
            outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            // The buffer holds 16,384 bytes; each read fills up to that much, and only the count
            // actually read is written.
            byte[] buffer = new byte[16384];
            // Copy the PDF into the print output until done or cancelled
            while (true) {
                Intrinsics.checkNotNull(inputStream);
                int read = inputStream.read(buffer);
                // read returns -1 at end of stream. Cancellation is checked on every chunk, so a
                // cancelled job stops before writing the chunk it just read.
                if (read < 0 || cancellationSignal.isCanceled()) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            // Checked again because the loop exits the same way on end of stream and on cancel.
            if (cancellationSignal.isCanceled()) {
                writeResultCallback.onWriteCancelled();
            } else {
                writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            writeResultCallback.onWriteFailed(e.getMessage());
        } finally {
            // Both streams are closed here whether the copy succeeded, was cancelled or failed; an
            // error while closing is only printed.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three values must be non-null; the context supplies the content resolver used when
     * writing.
     */
    public PdfPrintAdapter(Context context, String fileName, Uri pdfUri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(pdfUri, "pdfUri");
        this.context = context;
        this.fileName = fileName;
        this.pdfUri = pdfUri;
    }
}
