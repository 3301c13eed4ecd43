package cn.calsato.conndevices;
public class PrintStringUtils {}
