// The host's stand-in for the device's PDF writer: under Robolectric the platform
// android.graphics.pdf.PdfDocument has no native engine behind it (every startPage fails with
// "document is closed!"), so this Robolectric shadow gives each page a canvas that draws into a
// page-sized bitmap and notes the text drawn on it, and writeTo hands the pages on to PDFBox
// (org.apache.pdfbox:pdfbox): each page is the drawn picture with the text laid over it,
// invisible but readable as the page's text. Registered for every Robolectric run by
// host.HostShadowProvider; unused on a device.
package host.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.text.MeasuredText;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<PdfDocument.PageInfo> pageInfos = new ArrayList<>();
    private final List<PageCanvas> finishedPages = new ArrayList<>();
    private PdfDocument.Page currentPage;
    private PageCanvas currentCanvas;
    private boolean closed;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        throwIfClosed();
        if (currentPage != null) {
            throw new IllegalStateException("Previous page not finished!");
        }
        if (pageInfo == null) {
            throw new IllegalArgumentException("page cannot be null");
        }
        currentCanvas = new PageCanvas(pageInfo);
        try {
            Constructor<PdfDocument.Page> constructor = PdfDocument.Page.class
                    .getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
            constructor.setAccessible(true);
            currentPage = constructor.newInstance(currentCanvas, pageInfo);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return currentPage;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        throwIfClosed();
        if (page == null) {
            throw new IllegalArgumentException("page cannot be null");
        }
        if (page != currentPage) {
            throw new IllegalStateException("invalid page");
        }
        if (page.getCanvas() == null) {
            throw new IllegalStateException("page already finished");
        }
        pageInfos.add(page.getInfo());
        finishedPages.add(currentCanvas);
        currentPage = null;
        currentCanvas = null;
        try {
            // The page lets go of its canvas, as on a device (getCanvas() is null from now on).
            Method finish = PdfDocument.Page.class.getDeclaredMethod("finish");
            finish.setAccessible(true);
            finish.invoke(page);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        throwIfClosed();
        throwIfCurrentPageNotFinished();
        if (out == null) {
            throw new IllegalArgumentException("out cannot be null!");
        }
        try (PDDocument document = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            for (PageCanvas canvas : finishedPages) {
                canvas.writePage(document, font);
            }
            document.save(out);
        }
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return Collections.unmodifiableList(pageInfos);
    }

    @Implementation
    protected void close() {
        throwIfCurrentPageNotFinished();
        closed = true;
    }

    private void throwIfClosed() {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
    }

    private void throwIfCurrentPageNotFinished() {
        if (currentPage != null) {
            throw new IllegalStateException("Current page not finished!");
        }
    }

    /** A piece of text as drawn: where its baseline starts on the page, its size and its width. */
    private static final class TextRun {
        final String text;
        final float x;
        final float y;
        final float size;
        final float width;

        TextRun(String text, float x, float y, float size, float width) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.size = size;
            this.width = width;
        }
    }

    /**
     * A page's canvas: one bitmap pixel per point on white paper, the content area of the page
     * info as origin and clip, and a note of each text drawn, in page coordinates.
     */
    private static final class PageCanvas extends Canvas {
        private final Bitmap bitmap;
        private final List<TextRun> runs = new ArrayList<>();

        PageCanvas(PdfDocument.PageInfo info) {
            // The platform writes what is drawn on the page as PDF drawing commands, so it stays
            // sharp at any zoom; here each page is stored as a picture at one pixel per point.
            this(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888), info);
        }

        private PageCanvas(Bitmap bitmap, PdfDocument.PageInfo info) {
            super(bitmap);
            this.bitmap = bitmap;
            bitmap.eraseColor(android.graphics.Color.WHITE);
            Rect content = info.getContentRect();
            translate(content.left, content.top);
            clipRect(0, 0, content.width(), content.height());
        }

        private void note(CharSequence text, int start, int end, float x, float y, Paint paint) {
            String run = text.subSequence(start, end).toString();
            if (run.trim().isEmpty()) {
                return;
            }
            float width = paint.measureText(run);
            if (paint.getTextAlign() == Paint.Align.CENTER) {
                x -= width / 2;
            } else if (paint.getTextAlign() == Paint.Align.RIGHT) {
                x -= width;
            }
            Matrix matrix = getMatrix();
            float[] point = {x, y};
            matrix.mapPoints(point);
            float scale = matrix.mapRadius(1f);
            runs.add(new TextRun(run, point[0], point[1], paint.getTextSize() * scale, width * scale));
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            note(new String(text), index, index + count, x, y, paint);
            super.drawText(text, index, count, x, y, paint);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            note(text, 0, text.length(), x, y, paint);
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            note(text, start, end, x, y, paint);
            super.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            note(text, start, end, x, y, paint);
            super.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount,
                float x, float y, boolean isRtl, Paint paint) {
            note(new String(text), index, index + count, x, y, paint);
            super.drawTextRun(text, index, count, contextIndex, contextCount, x, y, isRtl, paint);
        }

        @Override
        public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd,
                float x, float y, boolean isRtl, Paint paint) {
            note(text, start, end, x, y, paint);
            super.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint);
        }

        @Override
        public void drawTextRun(MeasuredText text, int start, int end, int contextStart, int contextEnd,
                float x, float y, boolean isRtl, Paint paint) {
            note(new String(text.getChars()), start, end, x, y, paint);
            super.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint);
        }

        /** Adds the page: the picture as drawn, then the noted text over it, invisible. */
        void writePage(PDDocument document, PDType1Font font) throws IOException {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            PDPage page = new PDPage(new PDRectangle(width, height));
            document.addPage(page);
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, width, height, pixels, 0, width);
            PDImageXObject picture = LosslessFactory.createFromImage(document, image);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.drawImage(picture, 0, 0, width, height);
                for (TextRun run : runs) {
                    String text = encodable(font, run.text);
                    float textWidth = font.getStringWidth(text) / 1000 * run.size;
                    content.beginText();
                    content.setRenderingMode(RenderingMode.NEITHER);
                    content.setFont(font, run.size);
                    if (textWidth > 0) {
                        // Stretched to the width the text took on the canvas.
                        content.setHorizontalScaling(100 * run.width / textWidth);
                    }
                    // PDF pages count y from the bottom edge.
                    content.newLineAtOffset(run.x, height - run.y);
                    content.showText(text);
                    content.endText();
                }
            }
        }

        // The standard font writes Latin-1 text; any other character becomes '?'.
        private static String encodable(PDType1Font font, String text) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                String c = String.valueOf(text.charAt(i));
                try {
                    font.encode(c);
                    result.append(c);
                } catch (IOException | IllegalArgumentException e) {
                    result.append('?');
                }
            }
            return result.toString();
        }
    }
}
