/*
 * Gathers the user-level helpers these tests share on top of Run: finding views by shown text and
 * tapping them or their clickable parent, answering dialogs, dragging list rows, selling a cart
 * and logging in again at another outlet. It also reads what the app leaves behind: the setting
 * rows of the logged-in outlet, the count of paid orders and the jobs of a loopback network print
 * server. Most actions end by idling the main looper, so posted work has run before the next step,
 * and waits go through Run.until with a timeout. printer and printerHost are static, so the server
 * started first is reused by later calls.
 */
package cn.calsato.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.net.BindException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SETTINGS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SplashActivity;
import cn.droidlover.xdroidmvp.net.XApi;
import stubs.printer.NetPrinterServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the settings screens, for the tests of this package: find a view by the text
 * it shows, tap it, answer a text dialog; and what the tests look at afterwards.
 */
final class Ui {
    /**
     * Set once by printer() and reused from then on; null until then.
     */
    private static NetPrinterServer printer;

    private Ui() {
    }

    /**
     * Closes the activity as Android does when the user leaves it, so its subscriptions to the
     * app-wide bus end with the test.
     */
    static void destroy(Activity activity) {
        // Skips null and already destroyed activities, so @After may call it after leave() or a
        // failed login.
        if (activity != null && !activity.isDestroyed()) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        }
    }

    /** The paid orders stored on this device. */
    static long paidOrders() {
        // Clears the DAO session's cached entities before counting orders; status 1 is what counts
        // as paid here.
        App.getInstance().getDaoSession().clear();
        return App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(SALEORDERSDao.Properties.Status.eq(1)).count();
    }

    /**
     * Sells what is in the cashier screen's cart: 收银, the payment button of that name, and Enter
     * in its amount field (field), which pays the whole amount.
     */
    static void sell(MainActivity main, String pay, int field) throws Exception {
        // The count before selling lets the wait require exactly one new paid order.
        long before = paidOrders();
        click(main, "收银");
        click(main, pay);
        enter(main.findViewById(field));
        // The sale is done only when one more order is paid and the cart is empty.
        Run.until("sold", 15, () -> paidOrders() == before + 1 && main.getShopCartAdapter().getShoppingcarts().isEmpty());
    }

    /**
     * The app opened again from the launcher while it still runs: the cashier login, where the
     * cashier picks the outlet of this name and logs in with the seed password.
     */
    static MainActivity relogin(String outlet, String cashier) throws Exception {
        // Starting the splash screen again leads to the cashier login, as a fresh launch would.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Login_UserActivity user = Run.next(Login_UserActivity.class, 30);
        Spinner outlets = user.findViewById(R.id.sp_outlet);
        // Selects the spinner item equal to the outlet name; an unknown name leaves the selection
        // unchanged.
        for (int i = 0; i < outlets.getCount(); i++) {
            if (outlet.equals(outlets.getItemAtPosition(i))) {
                outlets.setSelection(i);
            }
        }
        // Waits for XApi.ifusenetwork before typing, so the login goes out online.
        Run.until("online", 20, () -> XApi.ifusenetwork);
        Run.type(user, R.id.actv_username, cashier);
        // Every cashier logs in with the same seed password.
        Run.type(user, R.id.et_password, "123456");
        Run.click(user, R.id.b_login);
        // The longest wait here, as the cashier screen loads its data after login.
        return Run.next(MainActivity.class, 60);
    }

    /**
     * The user leaves a screen the cashier screen started for a result with its back arrow;
     * Android hands the result back to the cashier screen.
     */
    static void back(Activity screen, Activity main) throws Exception {
        tap(screen.findViewById(R.id.iv_back));
        // The result is handed to main by hand from the screen's shadow, with its result code and
        // intent, then the looper runs the work it posts.
        shadowOf(main).receiveResult(new Intent(main, screen.getClass()), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Lays the activity's window out at tablet size, as a screen would before the user taps. */
    static void layout(Activity activity) {
        Run.layout(activity.getWindow().getDecorView());
    }

    /** The shown views under root whose text is exactly text, in drawing order. */
    static List<View> findAll(View root, String text) {
        List<View> found = new ArrayList<>();
        // Searches the whole tree; hidden branches are skipped with all their children.
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<View> found) {
        // A view that is not VISIBLE hides its children too, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Matches the whole text exactly; a view showing the text among other words is not found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, found);
            }
        }
    }

    /**
     * The last match in drawing order is the one on top, such as a dialog's button over a page
     * showing the same text; no match fails the test.
     */
    static View find(View root, String text) {
        List<View> found = findAll(root, text);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        return found.get(found.size() - 1);
    }

    /** Taps the last shown view with this text (a dialog lies over the page), or its clickable parent. */
    static void click(Activity activity, String text) throws Exception {
        // Waits for the text, laying out on each try, before tapping it.
        shown(activity, text);
        tap(find(activity.getWindow().getDecorView(), text));
    }

    /** Waits until the activity's window shows the text. */
    static void shown(final Activity activity, final String text) throws Exception {
        Run.until("\"" + text + "\" shown", 10, () -> {
            layout(activity);
            // Lays out on every poll, since views added after the last layout have no place yet.
            return !findAll(activity.getWindow().getDecorView(), text).isEmpty();
        });
    }

    /** Taps the row at the position of a list, once the window has laid it out. */
    static void tapRow(final Activity activity, final RecyclerView list, final int position) throws Exception {
        Run.until("row " + position, 10, () -> {
            layout(activity);
            // A RecyclerView binds a holder only during layout, so the window is laid out on every
            // poll.
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Drags the row at from onto the place of the row at to, as a finger does after a long press:
     * down, long press, moves across, up.
     */
    static void drag(Activity activity, RecyclerView list, int from, int to) throws Exception {
        layout(activity);
        // Both rows must already be bound; the layout above binds the visible ones.
        View item = list.findViewHolderForAdapterPosition(from).itemView;
        View target = list.findViewHolderForAdapterPosition(to).itemView;
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        // a little past the target's middle, as the row has to pass its edge to take its place
        float tx = target.getLeft() + target.getWidth() / 2f + (target.getLeft() - item.getLeft()) / 4f;
        float ty = target.getTop() + target.getHeight() / 2f + (target.getTop() - item.getTop()) / 4f;
        // All events share one down time; moves come 20 ms apart and the up at 300 ms.
        long time = SystemClock.uptimeMillis();
        // The down goes to the list so it tracks the gesture; performLongClick then triggers the
        // long press without waiting for its timeout.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        item.performLongClick();
        // Ten moves along the straight line from start to target, each followed by layout and
        // looper idling so the list can swap rows as the finger passes them.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            layout(activity);
            ShadowLooper.idleMainLooper();
        }
        // The up at the target point ends the drag.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, tx, ty, 0));
        // the dropped row settles in its place
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the view, waiting out the one-second guard of NoDoubleClickListener when it was just tapped. */
    static void tap(View view) {
        // Climbs to the nearest clickable ancestor, so tapping a label hits its row or button; if
        // none is clickable the topmost view is tapped.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        Run.tap(view);
        // Idling runs the work the click posted.
        ShadowLooper.idleMainLooper();
    }

    /** Presses Enter on a keyboard while the view has the focus. */
    static void enter(View view) {
        // Focus comes first, and both down and up are sent, as a listener may act on either.
        view.requestFocus();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
    }

    /** Turns a switch on, tapping it only when it is off. */
    static void switchOn(View view) {
        // Tapping only when off keeps a switch that is already on from being turned off.
        if (!((CompoundButton) view).isChecked()) {
            tap(view);
        }
    }

    /**
     * Wraps Thread.sleep, turning an interrupt into a test failure.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The text input dialog shown last: types text and confirms. */
    static void answer(String text) throws Exception {
        // the question answered before is closed: wait for the one just asked
        Run.until("question", 10, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The latest dialog must be an AlertDialog holding an EditText, otherwise the cast or
        // setText throws.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText editText = findEditText(dialog.getWindow().getDecorView());
        editText.setText(text);
        // The positive button is clicked directly, then the looper runs what the click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The question dialog shown last: taps its confirm button. */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first, returns the first EditText found, or null when there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The JSON of the outlet's local setting row with this key, or null without a row. */
    static String setting(String key) {
        // Scoped to the current company and outlet ids, so each outlet reads only its own row;
        // unique() throws if two rows share the key.
        SETTINGS settings = App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq(key)).unique();
        return settings == null ? null : settings.getJson();
    }

    /**
     * A network printer stand-in on port 9100, the port the printer settings always keep, at a
     * loopback address of its own (127.x.y.z), so runs beside each other do not meet.
     */
    static NetPrinterServer printer() throws Exception {
        // Started once: later calls return the same server, and printerHost keeps its address.
        if (printer == null) {
            Random random = new Random();
            while (printer == null) {
                // Picks 127.a.b.c with a from 1 to 250, b from 0 to 249 and c from 2 to 251, all
                // in the loopback range; for example 127.37.0.2.
                String host = "127." + (1 + random.nextInt(250)) + "." + random.nextInt(250) + "." + (2 + random.nextInt(250));
                // Each server writes its jobs to its own directory named by nanoTime, so jobs of
                // different runs stay apart.
                NetPrinterServer server = new NetPrinterServer(host, 9100, new File("target/printer-jobs/settings-" + System.nanoTime()));
                try {
                    server.start();
                    printer = server;
                    // printerHost is set only once a server has bound, so tests always type an
                    // address that answers.
                    printerHost = host;
                } catch (BindException e) {
                    // taken: another address
                }
            }
        }
        return printer;
    }

    /**
     * The host of the running server; null until printer() has been called.
     */
    static String printerHost;

    /** The text of a print job, as the printer decodes it. */
    static String text(File job) throws Exception {
        // GB18030 covers the Chinese receipt text the tests search for.
        return new String(Files.readAllBytes(job.toPath()), Charset.forName("GB18030"));
    }

    static byte[] bytes(File job) throws Exception {
        return Files.readAllBytes(job.toPath());
    }
}
