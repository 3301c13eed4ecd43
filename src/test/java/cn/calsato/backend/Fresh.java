/*
 * Uses reflection and a process-wide ProxySelector to make each Robolectric test start from the
 * same static state and to record the hosts its connections are routed to. begin() must run before
 * the test and end() after it. end() destroys the screens first, then clears the statics again,
 * closes the app's sockets and compares the recorded hosts with the loopback address.
 */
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
 * A test's run of the app as one run of its process: Robolectric makes a new App for each test,
 * but static state stays in the JVM. begin() puts back what a process starts with (no bus
 * callbacks, no database helpers bound to an earlier database, no tracked screens, offline) and
 * watches the hosts the run reaches; end() closes the run's screens and sockets, as the end of the
 * process would, and checks that it reached no other machine than this one.
 */
final class Fresh {
    private Fresh() {
    }

    /**
     * Sorted and thread-safe, since select is called from network threads; end() compares its
     * toString as text, so only the loopback address alone passes, and an empty set fails too.
     */
    private static final Set<String> hosts = new ConcurrentSkipListSet<>();

    static void begin() throws Exception {
        reset();
        hosts.clear();
        // OkHttp and URLConnection both ask the default ProxySelector for a route to each host.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the host is recorded; every route stays direct, so connections behave as
                // without a selector.
                hosts.add(uri.getHost());
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    static void end() throws Exception {
        // Finishing alone does not destroy under Robolectric; destroyFinished then runs onDestroy
        // for each screen before the statics are cleared.
        for (Activity activity : Utils.getActivityList()) {
            activity.finish();
        }
        Shop.destroyFinished();
        reset();
        if (App.getInstance() != null) {
            App.getInstance().close();
            App.getInstance().close_judgenetworkstatus();
        }
        XApi.ifusenetwork = false;
        // the crash reporter's own service may be asked before Run.start closes it
        hosts.remove("android.bugly.qq.com");
        assertEquals("hosts reached", "[127.0.0.1]", hosts.toString());
    }

    private static void reset() throws Exception {
        SplashActivity.ifenter = false;
        Login_WholeActivity.ifenter = false;
        Login_UserActivity.ifenter = false;
        MainActivity.ifenter = false;
        MainActivity.fragments.clear();
        XApi.ifusenetwork = false;
        // The default bus keeps its subscriptions list across tests; it is emptied so callbacks of
        // earlier objects are not fired.
        clear(RxBus.class, "subscriptions", RxBus.getDefault());
        clear(Utils.class, "ACTIVITY_LIST", null);
        set(Utils.class, "sApplication");
        // Every class in the db package whose name ends in DBUtils has its static instance nulled,
        // so the next getInstance binds to the new App's database. The directory is read relative
        // to the working directory, so compiled classes must be under target/classes.
        for (File file : new File("target/classes/cn/calsato/db").listFiles()) {
            if (file.getName().endsWith("DBUtils.class")) {
                Class<?> utils = Class.forName("cn.calsato.db." + file.getName().replace(".class", ""));
                for (Field field : utils.getDeclaredFields()) {
                    if (field.getName().equals("instance")) {
                        set(utils, "instance");
                    }
                }
            }
        }
    }

    /**
     * Empties a List field in place; of is the owning object, or null for a static field.
     */
    private static void clear(Class<?> owner, String name, Object of) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        ((List<?>) field.get(of)).clear();
    }

    /**
     * Nulls a static field; the first argument of Field.set is ignored for statics.
     */
    private static void set(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
