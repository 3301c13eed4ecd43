package cn.calsato.service;
public class ConnDevicesService extends android.app.Service { public android.os.IBinder onBind(android.content.Intent i){return null;} }
