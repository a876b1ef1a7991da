// The host's stand-in for the device's PDF page renderer: under Robolectric the platform
// android.graphics.pdf.PdfRenderer has no native engine behind it (it cannot open a file or draw
// a page), so this Robolectric shadow of PdfRenderer and PdfRenderer.Page hands the document on
// to PDFBox (org.apache.pdfbox:pdfbox) and copies the drawn page into the destination bitmap.
// Registered for every Robolectric run by host.HostShadowProvider; unused on a device.
package host.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer realRenderer;
    private PDDocument document;
    private PDFRenderer renderer;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        if (input == null) {
            throw new NullPointerException("File descriptor cannot be null!");
        }
        try {
            document = Loader.loadPDF(readAll(input));
        } catch (InvalidPasswordException e) {
            // As the platform: a document that needs a password is refused with a SecurityException.
            throw new SecurityException("password required or incorrect password", e);
        }
        renderer = new PDFRenderer(document);
    }

    @Implementation
    protected int getPageCount() {
        throwIfClosed();
        return document.getNumberOfPages();
    }

    @Implementation
    protected boolean shouldScaleForPrinting() {
        throwIfClosed();
        // This is always true here, whatever the document says; the platform returns the
        // print-scaling preference stored in the document.
        return true;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        throwIfClosed();
        // The platform also throws IllegalStateException when another page of this renderer is
        // still open, and allows only one open page at a time; this shadow allows any number.
        if (index < 0 || index >= document.getNumberOfPages()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        try {
            Constructor<PdfRenderer.Page> constructor =
                    PdfRenderer.Page.class.getDeclaredConstructor(PdfRenderer.class, int.class);
            constructor.setAccessible(true);
            return constructor.newInstance(realRenderer, index);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The platform renderer owns the descriptor given to its constructor and closes it here, and
     * it throws when a page is still open; this shadow does neither, so the caller's descriptor
     * stays open.
     */
    @Implementation
    protected void close() {
        throwIfClosed();
        try {
            document.close();
        } catch (IOException e) {
            // nothing is written back
        }
        document = null;
        renderer = null;
    }

    private void throwIfClosed() {
        if (document == null) {
            throw new IllegalStateException("Already closed");
        }
    }

    // The whole file, read from its start without moving or closing the caller's descriptor.
    private static byte[] readAll(ParcelFileDescriptor input) throws IOException {
        FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ByteBuffer buffer = ByteBuffer.allocate(16384);
        long position = 0;
        int read;
        while ((read = channel.read(buffer, position)) > 0) {
            bytes.write(buffer.array(), 0, read);
            position += read;
            buffer.clear();
        }
        return bytes.toByteArray();
    }

    /** Page size in points as the platform gives it: the crop box, turned by the page rotation. */
    private int[] pageSize(int index) {
        PDPage page = document.getPage(index);
        PDRectangle box = page.getCropBox();
        int width = Math.round(box.getWidth());
        int height = Math.round(box.getHeight());
        return page.getRotation() % 180 == 0 ? new int[] {width, height} : new int[] {height, width};
    }

    private void render(int index, Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        if (destination.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("Unsupported pixel format");
        }
        if (transform != null && !transform.isAffine()) {
            throw new IllegalArgumentException("transform not affine");
        }
        if (renderMode != PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                && renderMode != PdfRenderer.Page.RENDER_MODE_FOR_PRINT) {
            throw new IllegalArgumentException("Unsupported render mode");
        }
        int width = destination.getWidth();
        int height = destination.getHeight();
        Rect clip = destClip != null ? destClip : new Rect(0, 0, width, height);
        if (clip.left < 0 || clip.top < 0 || clip.right > width || clip.bottom > height) {
            throw new IllegalArgumentException("destBounds not in destination");
        }
        // Without a transform the page fills the clip (or the whole bitmap), as on a device.
        Matrix matrix = transform;
        if (matrix == null) {
            int[] size = pageSize(index);
            matrix = new Matrix();
            matrix.postScale((float) clip.width() / size[0], (float) clip.height() / size[1]);
            matrix.postTranslate(clip.left, clip.top);
        }
        float[] values = new float[9];
        matrix.getValues(values);

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        // Only what the page draws reaches the bitmap; the rest stays as the caller left it.
        graphics.setBackground(new Color(0, 0, 0, 0));
        graphics.clipRect(clip.left, clip.top, clip.width(), clip.height());
        graphics.transform(new AffineTransform(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y],
                values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y],
                values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]));
        try {
            renderer.renderPageToGraphics(index, graphics, 1f, 1f,
                    renderMode == PdfRenderer.Page.RENDER_MODE_FOR_PRINT
                            ? RenderDestination.PRINT : RenderDestination.VIEW);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot render page " + index, e);
        } finally {
            graphics.dispose();
        }
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        Bitmap drawn = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        new Canvas(destination).drawBitmap(drawn, 0, 0, null);
        drawn.recycle();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer owner;
        private int index = -1;
        private int width;
        private int height;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.owner = Shadow.extract(renderer);
            this.index = index;
            int[] size = owner.pageSize(index);
            this.width = size[0];
            this.height = size[1];
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            throwIfClosed();
            owner.render(index, destination, destClip, transform, renderMode);
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, RenderParams params) {
            throwIfClosed();
            // Only the render mode is taken from params; any render flags it holds, which the
            // platform applies, are not used here.
            owner.render(index, destination, destClip, transform, params.getRenderMode());
        }

        @Implementation
        protected void close() {
            throwIfClosed();
            index = -1;
        }

        private void throwIfClosed() {
            owner.throwIfClosed();
            if (index < 0) {
                throw new IllegalStateException("Already closed");
            }
        }
    }
}
