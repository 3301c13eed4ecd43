/*
 * Drives the app end to end under Robolectric for tests. It starts a local backend server and a
 * network printer once per JVM, boots the real App with both service binders handed over and the
 * splash screen shown, then steps through screens as a user would. Screens are reached with next,
 * which picks the started intent out of Robolectric's queue. Every wait goes through until, which
 * keeps turning the main looper. Static state survives between tests, so each test must finish
 * with end to close sockets, clear bus subscriptions and database helpers, and reset flags.
 */
package cn.calsato;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import cn.calsato.service.ConnDevicesService;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SplashActivity;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.service.LocalService;
import stubs.backend.BackendServer;
import stubs.printer.NetPrinterServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the program as Android would under Robolectric: the backend and printer stand-ins on this
 * machine, the real App, activities started by the program itself, the main looper turned while
 * background work finishes, and screenshots of what the screen shows.
 */
public final class Run {
    /**
     * Static, so one server serves the whole JVM; backend() creates it on first use.
     */
    public static BackendServer backend;
    /**
     * The Application that was current at the last reset; a different one means a new test has
     * begun.
     */
    private static Application backendApp;
    public static NetPrinterServer printer;

    private Run() {
    }

    /**
     * The backend stand-in, started once on a free port that the app's server setting points at;
     * each test (each new App) finds it with the seed data again.
     */
    public static BackendServer backend() throws Exception {
        if (backend == null) {
            backend = new BackendServer();
            // Port 0 lets the system pick a free port, which is why the url is read back from the
            // server afterwards.
            backend.start(0);
            System.setProperty("calsato.server", backend.url());
        }
        // Compared by identity. Robolectric gives each test a new Application, so the seed data is
        // reset once per test, on the first call, however often backend() is called after that.
        if (backendApp != RuntimeEnvironment.getApplication()) {
            backend.reset();
            backendApp = RuntimeEnvironment.getApplication();
        }
        return backend;
    }

    /** Starts the network printer stand-in once on a free port; jobs land under target/printer-jobs. */
    public static NetPrinterServer printer() throws Exception {
        if (printer == null) {
            // The nanoTime folder gives each JVM run its own job directory, relative to the
            // working directory.
            printer = new NetPrinterServer("127.0.0.1", 0, new File("target/printer-jobs/" + System.nanoTime()));
            printer.start();
        }
        return printer;
    }

    /** The launcher's part: the user grants the permissions the splash asks for, then it starts. */
    public static Activity start() throws Exception {
        // crash reports of test runs stay on this machine: the reporter stops, and a next App of
        // this JVM starts none
        CrashReport.closeBugly();
        CrashReport.enableBugly(false);
        // Called before the splash is built, so the server already exists and its url property is
        // set.
        backend();
        // A new process starts offline until its probe socket opens.
        XApi.ifusenetwork = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Android creates the services that App binds with BIND_AUTO_CREATE and hands App their binders.
        LocalService local = Robolectric.buildService(LocalService.class).create().get();
        // Both binders must be in place before the splash below is built, because setup runs its
        // lifecycle at once.
        App.getInstance().setLocalBinder((LocalService.LocalBinder) local.onBind(new Intent(app, LocalService.class)));
        ConnDevicesService devices = Robolectric.buildService(ConnDevicesService.class).create().get();
        App.getInstance().setConnDevicesBinder((ConnDevicesService.ConnDevicesBinder) devices.onBind(new Intent(app, ConnDevicesService.class)));
        // setup runs create, start, resume and visible, so the splash is live when this returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** From the start through the account login (demo) to the cashier login, once online. */
    public static Login_UserActivity accountLogin() throws Exception {
        start();
        // Timeouts are in seconds. Each next also turns the looper, so the splash's own work keeps
        // running while it waits.
        Login_WholeActivity whole = next(Login_WholeActivity.class, 30);
        type(whole, R.id.actv_username, "demo");
        type(whole, R.id.et_password, "123456");
        click(whole, R.id.b_loginwhole);
        Login_UserActivity user = next(Login_UserActivity.class, 30);
        // Waits for the app to set the flag that start cleared; the cashier login comes after this
        // point.
        until("online", 20, () -> XApi.ifusenetwork);
        return user;
    }

    /**
     * From the start to the cashier screen as a user: the account login (demo) and the cashier
     * login (the given cashier of outlet 总店), all with the seed data's password.
     */
    public static MainActivity login(String cashier) throws Exception {
        Login_UserActivity user = accountLogin();
        type(user, R.id.actv_username, cashier);
        type(user, R.id.et_password, "123456");
        click(user, R.id.b_login);
        return next(MainActivity.class, 60);
    }

    /** Turns the main looper until the condition holds, or fails after the given seconds. */
    public static void until(String what, int seconds, Callable<Boolean> condition) throws Exception {
        // For example, a timeout of 20 seconds gives a deadline of now plus 20000 ms. Multiplying
        // by a long keeps large values from overflowing int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            // Each poll first runs the main looper's due messages, so posted UI work and results
            // handed over from background threads land before the check.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            // The condition is tested before the deadline, so even a zero timeout gets one try
            // after one looper turn.
            if (System.currentTimeMillis() > end) {
                // The latest toast text goes into the message to show what the app last told the
                // user.
                throw new AssertionError("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            // A short pause gives background threads time between polls without slowing the tests
            // much.
            Thread.sleep(20);
        }
    }

    /** Waits until the program starts an activity of the given class, then creates and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(final Class<T> cls, int seconds) throws Exception {
        // An array, because the lambda can only capture effectively final locals. It also keeps a
        // found intent across polls.
        final Intent[] found = new Intent[1];
        until(cls.getSimpleName(), seconds, () -> {
            Intent i;
            // Drains the whole queue on every poll. Started intents of other classes are
            // discarded, and when several match, the last one wins.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        // The activity is built from the program's own intent, so it gets the extras the program
        // put there.
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /**
     * Sets the text directly, with no key events; text watchers still fire on setText.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** When each view was last tapped: the program's listeners act on one tap a second. */
    private static final Map<View, Long> tapped = new WeakHashMap<>();

    /** Clicks the view as a user's tap, waiting first while its last tap is less than a second ago. */
    public static void tap(View view) {
        Long last = tapped.get(view);
        // 1100 ms leaves 100 ms of margin over one second. For example, a tap 300 ms after the
        // last one first sleeps 800 ms.
        if (last != null && System.currentTimeMillis() - last < 1100) {
            try {
                Thread.sleep(1100 - (System.currentTimeMillis() - last));
            } catch (InterruptedException e) {
                // Interruption becomes an unchecked exception, so tap needs no throws clause.
                throw new IllegalStateException(e);
            }
        }
        // Recorded before the click, so a tap made from inside the click's own handling also
        // waits.
        tapped.put(view, System.currentTimeMillis());
        // performClick runs the listener on this thread right away; work it posts waits for the
        // next looper turn.
        view.performClick();
    }

    /** Lays the window out at tablet size, draws it and saves it as target/screenshots/NAME.png. */
    public static File shot(Activity activity, String name) throws Exception {
        // Draws the decor view, which is the root of the whole window, not only the content view.
        return shot(activity.getWindow().getDecorView(), name);
    }

    /** Lays a view tree out at tablet size, draws it and saves it as target/screenshots/NAME.png. */
    public static File shot(View root, String name) throws Exception {
        layout(root);
        // 1280 by 800 pixels, the same size that layout forces, so the drawing fills the bitmap
        // exactly.
        Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on first use; an existing shot with the same name is
        // overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Ends what a test's run of the app leaves in this JVM, as the end of the app's process
     * would: its sockets, the bus callbacks of its screens, the database helpers bound to its
     * database and the online flag. Robolectric makes a new App for the next test, but static
     * state stays.
     */
    public static void end() throws Exception {
        // These flags are static, so without this reset they would carry over into the next test's
        // screens.
        SplashActivity.ifenter = false;
        Login_WholeActivity.ifenter = false;
        Login_UserActivity.ifenter = false;
        MainActivity.ifenter = false;
        if (App.getInstance() != null) {
            App.getInstance().close();
            App.getInstance().close_judgenetworkstatus();
        }
        forget();
        // Waits until both socket counts the backend reports reach zero, so no socket from this
        // test stays open into the next. backend() does not reset here, because the Application
        // has not changed.
        until("sockets closed", 10, () -> backend().openSockets(100) == 0 && backend().openSockets(-1) == 0);
        XApi.ifusenetwork = false;
    }

    /**
     * Drops what the app's screens listened for on the event bus, and the database helpers, which
     * keep the DAOs of the ended app's database: the next App makes them anew.
     */
    public static void forget() throws Exception {
        // Uses reflection on the private field, because the default bus keeps its subscriptions
        // across Applications in this JVM.
        Field subscriptions = RxBus.class.getDeclaredField("subscriptions");
        subscriptions.setAccessible(true);
        ((List<?>) subscriptions.get(RxBus.getDefault())).clear();
        // Helper classes are found by scanning compiled class files relative to the working
        // directory, so tests must run from the module root after compiling into target/classes.
        for (File file : new File("target/classes/cn/calsato/db").listFiles()) {
            if (file.getName().endsWith("DBUtils.class")) {
                Class<?> utils = Class.forName("cn.calsato.db." + file.getName().replace(".class", ""));
                for (Field field : utils.getDeclaredFields()) {
                    if (field.getName().equals("instance")) {
                        field.setAccessible(true);
                        // set(null, null) works because the field is static; it drops the helper
                        // so the old database is no longer reachable through it.
                        field.set(null, null);
                    }
                }
            }
        }
    }

    /** Lays a view tree out at tablet size so lists bind their rows. */
    public static void layout(View root) {
        // EXACTLY forces the root to 1280 by 800, whatever its own layout params ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // The layout pass after measure places every child, and that is when lists create and bind
        // their rows.
        root.layout(0, 0, 1280, 800);
    }

    /** The windows on screen (activities, dialogs, popups), topmost first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        // The process-wide window manager singleton keeps one root view per added window.
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // The list is copied before reversing, so the platform's own list keeps its order. Later
        // windows sit at the end, so reversing puts the topmost one first.
        List<View> list = new ArrayList<>((List<View>) views.get(instance));
        Collections.reverse(list);
        List<View> shown = new ArrayList<>();
        for (View v : list) {
            // Windows that are detached or not VISIBLE are left out.
            if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) {
                shown.add(v);
            }
        }
        return shown;
    }
}
