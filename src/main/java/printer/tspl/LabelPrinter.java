/*
 * Builds a TSPL label print job as bytes in an in-memory buffer. Each command method formats one
 * text command and appends it, ended by CRLF, through writeLine, while bitmap appends a header
 * followed by raw pixel bytes. The buffer keeps everything in call order and is never cleared
 * here, so setup commands must be issued before content, with print last.
 */
package printer.tspl;

import app.receipt.ReceiptPrinter;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

public final class LabelPrinter {
    public static final ReceiptPrinter receiptPrinter = new ReceiptPrinter(10);
    public static final char[] hexDigits;
    /**
     * writeLine encodes every text command with this charset.
     */
    public final Charset charset;
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();

    static {
        hexDigits = "0123456789ABCDEF".toCharArray();
    }

    public LabelPrinter() {
        charset = Charset.forName("GBK");
    }

    public final void barcode(int x, int y, int height, int narrow, int wide, String content) throws IOException {
        // Code 128 with the human-readable flag 1 and rotation 0; content is placed between quotes
        // unchanged.
        writeLine("BARCODE " + x + "," + y + ",\"128\"," + height + ",1,0," + narrow + "," + wide + ",\"" + content + "\"");
    }

    public final void bitmap(int x, int y, Bitmap bitmap) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rows are padded to whole bytes: a 10-pixel-wide bitmap needs (10 + 7) / 8 = 2 bytes per
        // row.
        int widthBytes = (width + 7) / 8;
        // Mode 0 in the header is overwrite.
        byte[] bytes = ("BITMAP " + x + "," + y + "," + widthBytes + "," + height + ",0,").getBytes(kotlin.text.Charsets.US_ASCII);
        ByteArrayOutputStream out = this.out;
        out.write(bytes);
        // One bit per pixel, most significant bit first; a cleared bit prints a dark dot.
        byte[] data = new byte[widthBytes * height];
        int index = 0;
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < widthBytes; column++) {
                // Starting with all bits set keeps padding pixels past the width unprinted; in the
                // 10-pixel example, 6 bits of each row's second byte stay set.
                int packed = 255;
                for (int bit = 0; bit < 8; bit++) {
                    int px = (column * 8) + bit;
                    if (px < width) {
                        int pixel = bitmap.getPixel(px, row);
                        // A pixel is dark when alpha exceeds 128 and its luma 0.299R + 0.587G +
                        // 0.114B is below 165; pure red gives 76 and prints, while gray 200 does
                        // not.
                        if (Color.alpha(pixel) > 128 && ((int) ((Color.blue(pixel) * 0.114d) + ((Color.green(pixel) * 0.587d) + (Color.red(pixel) * 0.299d)))) < 165) {
                            // Pixel column*8 + bit clears bit 7 - bit, so the leftmost pixel uses
                            // 0x80.
                            packed &= ~(1 << (7 - bit));
                        }
                    }
                }
                data[index] = (byte) packed;
                index++;
            }
        }
        out.write(data);
        byte[] lineEnd = "\r\n".getBytes(kotlin.text.Charsets.US_ASCII);
        out.write(lineEnd);
    }

    public final void density(int density) throws IOException {
        writeLine("DENSITY " + density);
    }

    public final void direction() throws IOException {
        writeLine("DIRECTION 1");
    }

    public final void gap(double gapMm) throws IOException {
        String gapText;
        long whole = (long) gapMm;
        // Whole values print without decimals (2.0 gives 2), others with one decimal in US locale
        // (2.5 gives 2.5), so the separator is always a dot.
        if (gapMm == whole) {
            gapText = String.valueOf(whole);
        } else {
            Locale locale = Locale.US;
            String format = String.format(locale, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(gapMm)}, 1));
            gapText = format;
        }
        // The offset is fixed at zero, so this always yields "0".
        long offsetWhole = (long) 0.0d;
        String offsetText = 0.0d == offsetWhole ? String.valueOf(offsetWhole) : String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(0.0d)}, 1));
        writeLine("GAP " + gapText + " mm, " + offsetText + " mm");
    }

    public final void print() throws IOException {
        writeLine("PRINT 1,1");
    }

    public final void reference() throws IOException {
        writeLine("REFERENCE 0,0");
    }

    public final void size(double widthMm, double heightMm) throws IOException {
        // Width rounds to nearest and height rounds up, each floored at 10 mm: 39.6 by 29.2
        // becomes SIZE 40 mm, 30 mm, and 8 by 5 becomes 10 mm, 10 mm.
        int width = (int) Math.rint(widthMm);
        if (width < 10) {
            width = 10;
        }
        int height = (int) Math.ceil(heightMm);
        writeLine("SIZE " + width + " mm, " + (height >= 10 ? height : 10) + " mm");
    }

    public final void speed(int speed) throws IOException {
        writeLine("SPEED " + speed);
    }

    public final void text(int x, int y, String font, String content) throws IOException {
        // Rotation 0 and magnification 1 both horizontally and vertically.
        writeLine("TEXT " + x + "," + y + ",\"" + font + "\",0,1,1,\"" + content + "\"");
    }

    public final void writeLine(String command) throws IOException {
        boolean encoded;
        ByteArrayOutputStream out = this.out;
        try {
            byte[] bytes = command.getBytes(this.charset);
            out.write(bytes);
            encoded = true;
        } catch (Exception e) {
            encoded = false;
        }
        // Any exception from encoding or writing sends the same command again as UTF-8 bytes.
        if (!encoded) {
            byte[] fallbackBytes = command.getBytes(kotlin.text.Charsets.UTF_8);
            out.write(fallbackBytes);
        }
        byte[] lineEnd = "\r\n".getBytes(kotlin.text.Charsets.US_ASCII);
        out.write(lineEnd);
    }
}
