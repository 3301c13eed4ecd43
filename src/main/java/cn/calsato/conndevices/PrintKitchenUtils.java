package cn.calsato.conndevices;
public class PrintKitchenUtils {public static PrintKitchenUtils getInstance(){return null;}}
