/*
 * Static mutable fields that hold area and desk positions plus a flag, shared by the whole
 * process.
 */
package cn.calsato.variables;

public class DesknoVars {

    public static int areaposition;//区域
    public static int desknoposition;
    public static int deskno_turndishesposition;//厨打用到的desknoposition
    public static int lastdesknoposition;
    public static boolean iffromopendesk = false;

}
