/*
 * Opens App's network probe socket when the service is created and closes it when the service is
 * destroyed. The binder carries no methods; binding only keeps the service, and with it the probe,
 * alive.
 */
package cn.calsato.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.calsato.App;

/**
 * Keeps the network probe socket of App open while the app runs, so XApi.ifusenetwork follows
 * the network from the start screen on; the main screen opens the message socket itself.
 */
public class LocalService extends Service {

    private final LocalBinder localBinder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once for each creation of the service, not for each bind.
        App.getInstance().getNotifyjudgenetworkstatus();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the opening in onCreate, so the socket lives exactly as long as the service.
        App.getInstance().close_judgenetworkstatus();
    }

    /**
     * Empty on purpose: clients bind only to hold the service.
     */
    public class LocalBinder extends Binder {
    }
}
