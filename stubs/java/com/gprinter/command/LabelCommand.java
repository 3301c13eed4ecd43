// Stand-in for com.gprinter.command.LabelCommand of the Gprinter SDK (not served by any registry):
// the cash drawer pin constant and the TSC label commands the app's label printing uses.
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Builds a TSC command stream for a label printer. Each add method appends one text command line
 * ending in CR LF, in GB18030 (the code page Chinese label printers use); getCommand returns them
 * all. Positions are in dots (8 dots per mm at 203 dpi).
 */
public class LabelCommand {

    private static final Charset TEXT_CHARSET = Charset.forName("GB18030");

    private final Vector<Byte> command = new Vector<>();

    /**
     * Cash drawer kick-out pin; value is the m of ESC p m t1 t2 (0 for pin 2, 1 for pin 5).
     */
    public enum FOOT {
        F5(1);

        final byte value;

        FOOT(int value) {
            this.value = (byte) value;
        }
    }

    private void addLine(String line) {
        byte[] bytes = (line + "\r\n").getBytes(TEXT_CHARSET);
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /**
     * SIZE: label width and height in mm.
     */
    public void addSize(int width, int height) {
        addLine("SIZE " + width + " mm," + height + " mm");
    }

    /**
     * GAP: gap between two labels in mm.
     */
    public void addGap(int gap) {
        addLine("GAP " + gap + " mm,0 mm");
    }

    /**
     * DIRECTION: 0 prints the label as laid out, 1 turned by 180 degrees.
     */
    public void addDirection(int direction) {
        addLine("DIRECTION " + direction);
    }

    /**
     * CLS: clears the image buffer.
     */
    public void addCls() {
        addLine("CLS");
    }

    /**
     * TEXT at (x, y) in the printer's font ("TSS24.BF2" is its 24-dot simplified Chinese font),
     * rotation in degrees and magnification in each direction.
     */
    public void addText(int x, int y, String font, int rotation, int xMultiplication, int yMultiplication, String text) {
        addLine("TEXT " + x + "," + y + ",\"" + font + "\"," + rotation + "," + xMultiplication + "," + yMultiplication + ",\"" + text + "\"");
    }

    /**
     * BARCODE at (x, y) of a type such as "128", height in dots; readable 1 prints the code under
     * the bars; narrow and wide are the bar widths in dots.
     */
    public void add1DBarcode(int x, int y, String type, int height, int readable, int rotation, int narrow, int wide, String content) {
        addLine("BARCODE " + x + "," + y + ",\"" + type + "\"," + height + "," + readable + "," + rotation + "," + narrow + "," + wide + ",\"" + content + "\"");
    }

    /**
     * PRINT: prints the buffer, sets times, each label copies times.
     */
    public void addPrint(int sets, int copies) {
        addLine("PRINT " + sets + "," + copies);
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
