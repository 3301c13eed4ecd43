/*
 * Two static long fields, shared process-wide, with no logic of their own.
 */
package cn.calsato.variables;

public class TestVars {

    public static long ms;
    public static long testgoodsfragment_ms;
}
