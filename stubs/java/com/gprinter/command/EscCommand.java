// Stand-in for com.gprinter.command.EscCommand of the Gprinter SDK (not served by any registry):
// collects the ESC/POS bytes of one receipt ticket.
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Builds an ESC/POS command stream for a receipt printer. Every add method appends its bytes in
 * call order; getCommand returns them all. Text is encoded in GB18030, the code page Chinese
 * receipt printers use.
 */
public class EscCommand {

    private static final Charset TEXT_CHARSET = Charset.forName("GB18030");

    private final Vector<Byte> command = new Vector<>();

    /**
     * ESC a n alignment values.
     */
    public enum JUSTIFICATION {
        /**
         * Only LEFT and CENTER exist in this stub; the SDK also defines RIGHT (ESC a value 2).
         */
        LEFT(0), CENTER(1);

        private final byte value;

        JUSTIFICATION(int value) {
            this.value = (byte) value;
        }
    }

    /**
     * Character font selected by bit 0 of ESC ! n.
     */
    public enum FONT {
        FONTA(0), FONTB(1);

        private final byte value;

        FONT(int value) {
            this.value = (byte) value;
        }
    }

    public enum ENABLE {
        OFF, ON
    }

    private void add(byte... bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /**
     * ESC @: clears the print buffer and resets the modes.
     */
    public void addInitializePrinter() {
        add((byte) 0x1B, (byte) 0x40);
    }

    /**
     * Text in GB18030; a "\n" in it prints and feeds one line.
     */
    public void addText(String text) {
        add(text.getBytes(TEXT_CHARSET));
    }

    /**
     * ESC a n.
     */
    public void addSelectJustification(JUSTIFICATION justification) {
        add((byte) 0x1B, (byte) 0x61, justification.value);
    }

    /**
     * ESC ! n: bit 0 font, bit 3 emphasized, bit 4 double height, bit 5 double width, bit 7
     * underline.
     */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleheight, ENABLE doublewidth, ENABLE underline) {
        int n = font.value;
        if (emphasized == ENABLE.ON) {
            n |= 0x08;
        }
        if (doubleheight == ENABLE.ON) {
            n |= 0x10;
        }
        if (doublewidth == ENABLE.ON) {
            n |= 0x20;
        }
        if (underline == ENABLE.ON) {
            n |= 0x80;
        }
        add((byte) 0x1B, (byte) 0x21, (byte) n);
    }

    /**
     * ESC p m t1 t2: a pulse on the cash drawer pin (t1 on, t2 off, in 2 ms units).
     */
    public void addGeneratePlus(LabelCommand.FOOT foot, byte t1, byte t2) {
        add((byte) 0x1B, (byte) 0x70, foot.value, t1, t2);
    }

    /**
     * ESC d n: prints the buffer and feeds n lines.
     */
    public void addPrintAndFeedLines(byte n) {
        add((byte) 0x1B, (byte) 0x64, n);
    }

    /**
     * GS V 1: partial cut.
     */
    public void addCutPaper() {
        add((byte) 0x1D, (byte) 0x56, (byte) 0x01);
    }

    /**
     * DLE EOT 1: asks the printer to send back its status byte.
     */
    public void addQueryPrinterStatus() {
        add((byte) 0x10, (byte) 0x04, (byte) 0x01);
    }

    /**
     * GS v 0 m xL xH yL yH d...: the bitmap scaled to nWidth dots wide (height kept in
     * proportion), one bit per dot, dark pixels printed.
     */
    public void addRastBitImage(Bitmap bitmap, int nWidth, int nMode) {
        int height = Math.max(1, bitmap.getHeight() * nWidth / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, nWidth, height, true);
        int widthBytes = (nWidth + 7) / 8;
        add((byte) 0x1D, (byte) 0x76, (byte) 0x30, (byte) nMode,
                (byte) (widthBytes % 256), (byte) (widthBytes / 256),
                (byte) (height % 256), (byte) (height / 256));
        int[] pixels = new int[nWidth];
        for (int y = 0; y < height; y++) {
            scaled.getPixels(pixels, 0, nWidth, 0, y, nWidth, 1);
            for (int xb = 0; xb < widthBytes; xb++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xb * 8 + bit;
                    if (x < nWidth && isDark(pixels[x])) {
                        b |= 0x80 >> bit;
                    }
                }
                add((byte) b);
            }
        }
    }

    private static boolean isDark(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return gray < 128;
    }

    /**
     * The bytes added so far, to be written to the printer.
     */
    public Vector<Byte> getCommand() {
        return command;
    }
}
