package cn.calsato.backend;

import android.app.Activity;

import com.blankj.rxbus.RxBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import cn.calsato.App;
import cn.calsato.Run;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SplashActivity;
import cn.calsato.utils.Utils;
import cn.droidlover.xdroidmvp.net.XApi;

import static org.junit.Assert.assertEquals;

/**
 * Watches the hosts a test's run of the app reaches, and ends what the run leaves in this JVM, as
 * the end of the app's process would: its sockets, the bus callbacks of its screens, the database
 * helpers bound to its database and the online flag. Robolectric makes a new App for the next
 * test, but static state stays.
 */
final class Fresh {
    private Fresh() {
    }

    private static final Set<String> hosts = new ConcurrentSkipListSet<>();

    /**
     * Notes every host the app's connections ask a route to (OkHttp and URLConnection both ask
     * the default ProxySelector), so end() can check that the run reached no other machine.
     */
    static void watch() {
        hosts.clear();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                hosts.add(uri.getHost());
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    static void end() throws Exception {
        for (Activity activity : Utils.getActivityList()) {
            activity.finish();
        }
        Shop.destroyFinished();
        SplashActivity.ifenter = false;
        Login_WholeActivity.ifenter = false;
        Login_UserActivity.ifenter = false;
        MainActivity.ifenter = false;
        MainActivity.fragments.clear();
        if (App.getInstance() != null) {
            App.getInstance().close();
            App.getInstance().close_judgenetworkstatus();
        }
        Field subscriptions = RxBus.class.getDeclaredField("subscriptions");
        subscriptions.setAccessible(true);
        ((List<?>) subscriptions.get(RxBus.getDefault())).clear();
        for (File file : new File("target/classes/cn/calsato/db").listFiles()) {
            if (file.getName().endsWith("DBUtils.class")) {
                Class<?> utils = Class.forName("cn.calsato.db." + file.getName().replace(".class", ""));
                for (Field field : utils.getDeclaredFields()) {
                    if (field.getName().equals("instance")) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
        Run.until("sockets closed", 10, () -> Run.backend().openSockets(100) == 0 && Run.backend().openSockets(-1) == 0);
        XApi.ifusenetwork = false;
        assertEquals("hosts reached", "[127.0.0.1]", hosts.toString());
    }
}
