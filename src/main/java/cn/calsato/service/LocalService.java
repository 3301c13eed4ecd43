package cn.calsato.service;
public class LocalService extends android.app.Service { public android.os.IBinder onBind(android.content.Intent i){return null;} }
