package cn.calsato.conndevices;
public class PrintFoodLabelUtils {public static PrintFoodLabelUtils getInstance(){return null;}}
