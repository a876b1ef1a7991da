// Registers the host's stand-ins for parts of the device that Robolectric lacks
// (host.pdf.ShadowPdfRenderer with its ShadowPage, host.pdf.ShadowPdfDocument,
// host.print.ShadowPrintManager) for every Robolectric run: Robolectric finds this class through
// src/test/resources/META-INF/services/org.robolectric.internal.ShadowProvider, so every test and
// the app-start driver get them without a per-test @Config. Unused on a device.
package host;

import host.pdf.ShadowPdfDocument;
import host.pdf.ShadowPdfRenderer;
import host.print.ShadowPrintManager;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class HostShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ShadowPrintManager.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[] {"android.graphics.pdf", "android.print"};
    }

    // Keys are the shadowed classes' canonical names, as Robolectric looks them up.
    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Arrays.asList(
                new AbstractMap.SimpleImmutableEntry<>("android.graphics.pdf.PdfRenderer",
                        ShadowPdfRenderer.class.getName()),
                new AbstractMap.SimpleImmutableEntry<>("android.graphics.pdf.PdfRenderer.Page",
                        ShadowPdfRenderer.ShadowPage.class.getName()),
                new AbstractMap.SimpleImmutableEntry<>("android.graphics.pdf.PdfDocument",
                        ShadowPdfDocument.class.getName()),
                new AbstractMap.SimpleImmutableEntry<>("android.print.PrintManager",
                        ShadowPrintManager.class.getName()));
    }
}
