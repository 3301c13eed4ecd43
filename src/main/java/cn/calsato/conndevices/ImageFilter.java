package cn.calsato.conndevices;
public class ImageFilter {}
