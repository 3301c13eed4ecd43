package cn.calsato.variables;

/**
 * Static mutable fields shared across the whole process; every reader sees the last write.
 */
public class PrintVars {

    /**
     * Continuous-printing mode of the current print job: 0 = the receipt only; 1 (from save_settle)
     * and 2 (from the other save paths) = the kitchen ticket follows the receipt on the same
     * printer.
     */
    public static int ifcontinuousprinting = 0;
}
