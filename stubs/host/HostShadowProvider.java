// Registers the host's stand-ins for parts of the device that Robolectric lacks
// (host.pdf.ShadowPdfRenderer with its ShadowPage, host.pdf.ShadowPdfDocument,
// host.print.ShadowPrintManager, host.provider.ShadowImagesMedia, host.graphics.ShadowYuvImage,
// host.renderscript.ShadowAllocation and ShadowScriptIntrinsicBlur) for every Robolectric run,
// and empties between tests the libraries' static state that would outlive a test's app
// (FileProvider's roots, Glide, the view-model factory, the default EventBus): Robolectric finds
// this class through src/test/resources/META-INF/services/org.robolectric.internal.ShadowProvider,
// so every test and the app-start driver get them without a per-test @Config. Where Robolectric
// has a shadow of the same class (MediaStore.Images.Media), this provider's comes first: its name
// sorts before Robolectric's. Unused on a device.
package host;

import host.graphics.ShadowYuvImage;
import host.pdf.ShadowPdfDocument;
import host.pdf.ShadowPdfRenderer;
import host.print.ShadowPrintManager;
import host.provider.ShadowImagesMedia;
import host.renderscript.ShadowAllocation;
import host.renderscript.ShadowScriptIntrinsicBlur;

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
        // Each test has a new Application with new app folders, as each app process has: the
        // libraries' singletons that hold the last ones start empty again.
        try {
            if (classTracker.isClassLoaded("androidx.core.content.FileProvider")) {
                ((Map<?, ?>) field("androidx.core.content.FileProvider", "sCache").get(null)).clear();
            }
            if (classTracker.isClassLoaded("com.bumptech.glide.Glide")) {
                com.bumptech.glide.Glide.tearDown();
            }
            String factory = "androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory";
            if (classTracker.isClassLoaded(factory)) {
                field(factory, "sInstance").set(null, null);
            }
            if (classTracker.isClassLoaded("org.greenrobot.eventbus.EventBus")) {
                field("org.greenrobot.eventbus.EventBus", "defaultInstance").set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String className, String name) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[] {"android.graphics.pdf", "android.print", "android.provider", "android.graphics",
                "android.renderscript"};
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
                        ShadowPrintManager.class.getName()),
                new AbstractMap.SimpleImmutableEntry<>("android.provider.MediaStore.Images.Media",
                        ShadowImagesMedia.class.getName()),
                new AbstractMap.SimpleImmutableEntry<>("android.graphics.YuvImage",
                        ShadowYuvImage.class.getName()),
                new AbstractMap.SimpleImmutableEntry<>("android.renderscript.Allocation",
                        ShadowAllocation.class.getName()),
                new AbstractMap.SimpleImmutableEntry<>("android.renderscript.ScriptIntrinsicBlur",
                        ShadowScriptIntrinsicBlur.class.getName()));
    }
}
