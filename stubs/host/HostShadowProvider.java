// Registers the host's stand-ins for parts of the device that Robolectric lacks
// (host.pdf.ShadowPdfRenderer with its ShadowPage, host.pdf.ShadowPdfDocument,
// host.print.ShadowPrintManager) for every Robolectric run, and empties between tests the
// static state that would outlive a test's app folders: Robolectric finds this class through
// src/test/resources/META-INF/services/org.robolectric.internal.ShadowProvider, so every test and
// the app-start driver get them without a per-test @Config. Unused on a device.
package host;

import host.pdf.ShadowPdfDocument;
import host.pdf.ShadowPdfRenderer;
import host.print.ShadowPrintManager;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class HostShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ShadowPrintManager.reset();
        // FileProvider keeps each authority's folders in a static cache, but every test gets new
        // app folders: the cache starts empty for each test, as in a newly started app process.
        if (classTracker.isClassLoaded("androidx.core.content.FileProvider")) {
            try {
                Field cache = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
                cache.setAccessible(true);
                ((Map<?, ?>) cache.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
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
