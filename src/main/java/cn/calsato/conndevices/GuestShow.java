package cn.calsato.conndevices;
public class GuestShow {}
