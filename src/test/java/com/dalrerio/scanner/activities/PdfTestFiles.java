/*
 * Shared helpers for the PDF screen tests. twoPagePdf writes a real two-page PDF with PDFBox, and
 * darkPixelsByHalf counts dark pixels in an image's top and bottom halves. Tests use the count to
 * tell which page an image shows.
 */
package com.dalrerio.scanner.activities;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.File;
import java.io.IOException;

/** Test data and waiting shared by the PDF screens' tests. */
public final class PdfTestFiles {
    public static final String PAGE_1_WORDS = "APPLE GARDEN";
    public static final String PAGE_2_WORDS = "BANANA RIVER";

    private PdfTestFiles() {
    }

    /** A two-page A4 PDF: page 1 has its words near the top, page 2 near the bottom. */
    public static File twoPagePdf(File dir, String name) throws IOException {
        File file = new File(dir, name);
        try (PDDocument document = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
            String[] words = {PAGE_1_WORDS, PAGE_2_WORDS};
            // Baselines are in points measured up from the page bottom. On an A4 page 842 points
            // high, 720 puts page 1's 48-point text in the top half, and 100 puts page 2's text in
            // the bottom half.
            float[] baselines = {720, 100};
            for (int i = 0; i < 2; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(font, 48);
                    content.newLineAtOffset(60, baselines[i]);
                    content.showText(words[i]);
                    content.endText();
                }
            }
            document.save(file);
        }
        return file;
    }

    /** Dark pixels in the top and bottom halves of the image: {top, bottom}. */
    public static int[] darkPixelsByHalf(Bitmap bitmap) {
        // Samples every second pixel in both directions, so the counts are about a quarter of the
        // true numbers. A pixel is dark when its red channel is below 100, so pure blue counts as
        // dark too.
        int[] counts = new int[2];
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (Color.red(bitmap.getPixel(x, y)) < 100) {
                    // Rows with y below half the height go to the top count; when the height is
                    // odd, the middle row goes to the bottom count.
                    counts[y < bitmap.getHeight() / 2 ? 0 : 1]++;
                }
            }
        }
        return counts;
    }
}
