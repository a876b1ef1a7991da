// The host's stand-in for the device's print service: under Robolectric the platform
// android.print.PrintManager has no print service behind it (print() does nothing and returns
// null), so this Robolectric shadow takes each print job as the device's print spooler would: it
// keeps the job, then, on the main thread, starts the app's PrintDocumentAdapter, lays the
// document out for the attributes a print dialog would choose (the app's, on A4 paper when it
// names none) and has it write the document into a file. Tests read the jobs with getPrintJobsSent(). Registered for every
// Robolectric run by host.HostShadowProvider; unused on a device.
package host.print;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.TextUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(PrintManager.class)
public class ShadowPrintManager {
    private static final List<Job> jobs = Collections.synchronizedList(new ArrayList<>());

    /** The jobs sent since the test began, oldest first. */
    public static List<Job> getPrintJobsSent() {
        synchronized (jobs) {
            return new ArrayList<>(jobs);
        }
    }

    public static void reset() {
        jobs.clear();
    }

    /** Takes the job; the spooler's work runs later on the main thread. No PrintJob is returned. */
    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter,
            PrintAttributes attributes) {
        // Unlike the platform PrintManager, which throws IllegalStateException when its context is
        // not an Activity, this stub takes a job from any context.
        if (TextUtils.isEmpty(printJobName)) {
            throw new IllegalArgumentException("printJobName cannot be empty");
        }
        if (documentAdapter == null) {
            throw new IllegalArgumentException("documentAdapter cannot be null");
        }
        Job job = new Job(printJobName, documentAdapter, attributes);
        jobs.add(job);
        new Handler(Looper.getMainLooper()).post(job::start);
        // Always null here, where a device with a print service returns a PrintJob for the queued
        // job.
        return null;
    }

    /** One print job: what the app sent, and what its adapter made of it. */
    public static final class Job {
        public final String name;
        public final PrintDocumentAdapter adapter;
        /** The attributes the app asked for; null leaves them to the print dialog. */
        public final PrintAttributes attributes;
        private volatile PrintDocumentInfo info;
        private volatile File document;
        private volatile String failure;
        private volatile boolean finished;
        private ParcelFileDescriptor output;

        Job(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            this.name = name;
            this.adapter = adapter;
            this.attributes = attributes;
        }

        /** True once the adapter finished (written, failed or cancelled). */
        public boolean isFinished() {
            return finished;
        }

        /** The written document, or null while not written or when writing failed. */
        public File getDocument() {
            return document;
        }

        /** The document info of the layout, or null before it. */
        public PrintDocumentInfo getInfo() {
            return info;
        }

        /** The adapter's failure message, or null. */
        public String getFailure() {
            return failure;
        }

        private void start() {
            adapter.onStart();
            adapter.onLayout(new PrintAttributes.Builder().build(), dialogChoice(), new CancellationSignal(),
                    new PrintDocumentAdapter.LayoutResultCallback() {
                        @Override
                        public void onLayoutFinished(PrintDocumentInfo documentInfo, boolean changed) {
                            info = documentInfo;
                            write();
                        }

                        @Override
                        public void onLayoutFailed(CharSequence error) {
                            end(String.valueOf(error), null);
                        }

                        @Override
                        public void onLayoutCancelled() {
                            end("cancelled", null);
                        }
                    }, new Bundle());
        }

        /**
         * The attributes the print dialog would lay the document out for: the app's, completed
         * with A4 paper (turned like the app's size, if it gave one the dialog must replace), a
         * 300 dpi resolution, colour and no margins.
         */
        private PrintAttributes dialogChoice() {
            PrintAttributes asked = attributes != null ? attributes : new PrintAttributes.Builder().build();
            PrintAttributes.MediaSize size = asked.getMediaSize();
            if (size == null || size.getId().startsWith("UNKNOWN")) {
                size = size != null && !size.isPortrait()
                        ? PrintAttributes.MediaSize.ISO_A4.asLandscape() : PrintAttributes.MediaSize.ISO_A4;
            }
            return new PrintAttributes.Builder()
                    .setMediaSize(size)
                    .setResolution(asked.getResolution() != null ? asked.getResolution()
                            : new PrintAttributes.Resolution("default", "default", 300, 300))
                    .setColorMode(asked.getColorMode() != 0 ? asked.getColorMode() : PrintAttributes.COLOR_MODE_COLOR)
                    .setMinMargins(asked.getMinMargins() != null ? asked.getMinMargins()
                            : PrintAttributes.Margins.NO_MARGINS)
                    .build();
        }

        private void write() {
            File file;
            try {
                file = File.createTempFile("print_job", ".pdf");
                output = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE
                        | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
            } catch (IOException e) {
                end(e.toString(), null);
                return;
            }
            adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, output, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            end(null, file);
                        }

                        @Override
                        public void onWriteFailed(CharSequence error) {
                            end(String.valueOf(error), null);
                        }

                        @Override
                        public void onWriteCancelled() {
                            end("cancelled", null);
                        }
                    });
        }

        private void end(String failure, File document) {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    // the document is complete or already failed
                }
            }
            this.failure = failure;
            this.document = document;
            adapter.onFinish();
            finished = true;
        }
    }
}
