// Registers the host's PDF stand-ins (ShadowPdfRenderer, its ShadowPage, ShadowPdfDocument) with
// Robolectric for every run: Robolectric finds this class through
// src/test/resources/META-INF/services/org.robolectric.internal.ShadowProvider, so every test and
// the app-start driver get them without a per-test @Config. Unused on a device.
package host.pdf;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class PdfShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        // The shadows keep no static state.
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[] {"android.graphics.pdf"};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Arrays.asList(
                new AbstractMap.SimpleImmutableEntry<>("android.graphics.pdf.PdfRenderer",
                        ShadowPdfRenderer.class.getName()),
                new AbstractMap.SimpleImmutableEntry<>("android.graphics.pdf.PdfRenderer.Page",
                        ShadowPdfRenderer.ShadowPage.class.getName()),
                new AbstractMap.SimpleImmutableEntry<>("android.graphics.pdf.PdfDocument",
                        ShadowPdfDocument.class.getName()));
    }
}
