/*
 * Checks the bytes produced by LabelPrinter's TSPL commands and by ReceiptPrinter's static helpers
 * for bitmap packing, bottom trimming, page splitting and calibration. Output is compared as
 * ISO-8859-1 text, where each byte maps to one char.
 */
package printer.tspl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.receipt.ReceiptPrinter;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncoderRulesTest {
    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /** White bitmap with black rows from each start to its end (exclusive). */
    private static Bitmap rows(int height, int... blackRanges) {
        // Black pixels go in column 3 of a 16-wide bitmap, and rows outside the ranges stay white.
        Bitmap bitmap = Bitmap.createBitmap(16, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int i = 0; i < blackRanges.length; i += 2) {
            for (int y = blackRanges[i]; y < blackRanges[i + 1]; y++) {
                bitmap.setPixel(3, y, Color.BLACK);
            }
        }
        return bitmap;
    }

    @Test
    public void sizeAndGapFormatting() throws Exception {
        LabelPrinter printer = new LabelPrinter();
        printer.size(57.6, 39.2);
        printer.size(4.4, 0);
        printer.gap(2.5);
        printer.gap(3.0);
        // Sizes are rounded to whole millimetres and raised to at least 10 mm (4.4 and 0 both give
        // 10). A gap keeps its decimal only when it has one, so 3.0 prints as 3.
        assertEquals("SIZE 58 mm, 40 mm\r\nSIZE 10 mm, 10 mm\r\nGAP 2.5 mm, 0 mm\r\nGAP 3 mm, 0 mm\r\n", text(printer.out.toByteArray()));
    }

    @Test
    public void bitPackingAndTheDarkPixelThreshold() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(1, 0, Color.rgb(164, 164, 164));
        bitmap.setPixel(2, 0, Color.rgb(165, 165, 165));
        bitmap.setPixel(3, 0, Color.argb(128, 0, 0, 0));
        bitmap.setPixel(4, 0, Color.argb(129, 0, 0, 0));
        LabelPrinter printer = new LabelPrinter();
        printer.bitmap(0, 0, bitmap);
        // TSPL clears a bit for a dark dot and keeps the padding bits set.
        assertEquals("BITMAP 0,0,2,2,0,\u0037\u00ff\u00ff\u00ff\r\n", text(printer.out.toByteArray()));
        // 0xC8 is 11001000, so pixels 0, 1 and 4 are dark. Grey 164 counts as dark but 165 does
        // not, and black at alpha 129 is dark but at alpha 128 is not. Each ten-pixel row takes
        // two bytes.
        assertArrayEquals(new byte[]{(byte) 0xC8, 0, 0, 0}, ReceiptPrinter.packBitmapBits(0, 2, bitmap));
        assertArrayEquals(new byte[]{0, 0}, ReceiptPrinter.packBitmapBits(1, 1, bitmap));
    }

    @Test
    public void receiptTrimmingAndStripSplitting() {
        Bitmap short128 = rows(128, 0, 10);
        assertSame(short128, ReceiptPrinter.trimBitmapBottom(short128));
        // Trimming cuts blank rows below the last ink but never below 128 rows. Ink ending at row
        // 271 leaves 299 rows, and ink at row 380 of 400 leaves the bitmap as it is.
        assertEquals(128, ReceiptPrinter.trimBitmapBottom(rows(400, 0, 10, 95, 101)).getHeight());
        assertEquals(299, ReceiptPrinter.trimBitmapBottom(rows(400, 270, 272)).getHeight());
        Bitmap inkNearBottom = rows(400, 380, 381);
        assertSame(inkNearBottom, ReceiptPrinter.trimBitmapBottom(inkNearBottom));

        Bitmap single = rows(296, 0, 296);
        assertEquals(List.of(single), ReceiptPrinter.splitBitmapPages(single));
        List<?> strips = ReceiptPrinter.splitBitmapPages(rows(700, 0, 100, 200, 300, 400, 500, 600, 700));
        int[] heights = new int[strips.size()];
        for (int i = 0; i < heights.length; i++) {
            heights[i] = ((Bitmap) strips.get(i)).getHeight();
        }
        // The 700-row image splits into strips of 199, 200, 200 and 101 rows, which add up to 700.
        assertArrayEquals(new int[]{199, 200, 200, 101}, heights);
        assertEquals(1, ReceiptPrinter.splitBitmapPages(rows(500)).size());
    }

    @Test
    public void calibrationBytesClampTheLabel() throws Exception {
        // The label is clamped: width 10 rises to 20 and 120 falls to 108, while height 200 falls
        // to 150 and 3 rises to 25. In "feed_continuous" mode a height of 10 becomes 15 with a
        // zero gap. Gap 1.0 prints as 1.5, and the language name matches in either case.
        assertTrue(text(ReceiptPrinter.buildPrinterBytes("TSPL", "gap", 10, 200, 1.0)).startsWith("SIZE 20 mm, 150 mm\r\nGAP 1.5 mm, 0 mm\r\n"));
        assertTrue(text(ReceiptPrinter.buildPrinterBytes("tspl", "gap", 120, 3, 2)).startsWith("SIZE 108 mm, 25 mm\r\nGAP 0 mm, 0 mm\r\n"));
        assertTrue(text(ReceiptPrinter.buildPrinterBytes("tspl", "feed_continuous", 58, 10, 2)).startsWith("SIZE 58 mm, 15 mm\r\nGAP 0 mm, 0 mm\r\n"));
    }
}
