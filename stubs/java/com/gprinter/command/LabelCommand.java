// Stand-in for com.gprinter.command.LabelCommand of the Gprinter SDK (not served by any registry):
// the app uses only its cash drawer pin constant.
package com.gprinter.command;

/**
 * TSC label commands. Only FOOT is used, by EscCommand.addGeneratePlus.
 */
public class LabelCommand {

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
}
