package cn.calsato.constants;

/**
 * Progress of the one-key shop window generation.
 */
public class ProgressConstants {

    /**
     * Number of products being put into the shop window; the progress is the count done divided by
     * this.
     */
    public static double onekeygeneratesize;
}
