/*
 * Helpers that drive the cashier screens under Robolectric as a cashier would. They lay windows
 * out at a fixed 1280×800 so lists bind their rows, tap and press keys through the activity's
 * window, wait for views to appear and dialogs to leave, and read the cart both from the screen
 * and from the database. They also point the receipt printer at the local port of Run.printer()
 * and close the app's screens at the end. Every wait goes through Run.until with a label and a
 * limit in seconds. end has to run after each test so that activities and the static fragment list
 * do not carry over into the next test.
 */
package cn.calsato.cashier;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;


import cn.calsato.App;
import cn.calsato.bean.CASHBOX_OPTIONBean;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.Run;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.Utils;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a cashier does on the screens under test: taps that wait out the one-second double-tap
 * guard, taps on list rows once the window is laid out, the Enter key of a scan gun, the keys
 * of a register's keyboard.
 */
final class Till {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private Till() {
    }

    /** Lays the window out at tablet size so lists bind their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Both specs are EXACTLY, so every window gets the same 1280×800 size. Measuring has to
        // come before layout, because layout places views using the sizes that measuring produced.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
    }

    /** Taps a view after the double-tap guard of the previous tap has passed. */
    static void tap(View view) throws Exception {
        // Waits 1050 ms, clearing the one-second double-tap guard with 50 ms to spare. Each tap
        // therefore costs just over a second of real time.
        Thread.sleep(1050);
        view.performClick();
        // The condition is already true, so this is a single round of Run.until, used only to let
        // the screen follow the click.
        Run.until("tap", 5, () -> true);
    }

    /** Taps the row at the position of a list shown in the activity's window. */
    static void tapRow(Activity activity, RecyclerView list, int position) throws Exception {
        // Lays the window out once before waiting, so that the first check can already find a
        // bound row.
        layout(activity);
        Run.until("row " + position, 10, () -> {
            // Lays out again on every check, because the adapter may only get its data after the
            // first pass.
            layout(activity);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // Looks the holder up again after the wait, since the one seen inside the lambda is not
        // kept.
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Types the code into the field and ends it with Enter, as a scan gun does. */
    static void scan(TextView field, String code) {
        // The text is set in one go, and then a full Enter press follows, with both down and up
        // events, as the gun sends them. Handlers that react to either edge of the key therefore
        // see it.
        field.setText(code);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Presses the key on the keyboard of an integrated register (a device, not the on-screen
     * keyboard), with the meta state (META_SHIFT_ON for a capital), as the screen's window gets it.
     */
    static void press(Activity activity, int keyCode, int metaState) {
        long time = SystemClock.uptimeMillis();
        // The event carries repeat 0, device id 1 and scancode 0. A device id of 1 is not the
        // virtual keyboard's id, so the screen treats the key as coming from a hardware keyboard.
        activity.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0, metaState, 1, 0));
        activity.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0, metaState, 1, 0));
        // Runs the work that the key handling posted to the main looper, so the caller can check
        // its result straight away.
        ShadowLooper.idleMainLooper();
    }

    /** A finger put down and lifted on the view, through the activity's window. */
    static void touch(Activity activity, View view) {
        // Layout comes first so that getLocationOnScreen returns the view's laid-out position.
        layout(activity);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long time = SystemClock.uptimeMillis();
        // Touches one pixel inside the view's top-left corner. For example, a view at (100, 200)
        // is pressed at (101, 201), so the point is not on the edge.
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
    }

    /** Waits until no dialog lies over the activity's screen any more (its exit has played). */
    static void dialogGone(Activity activity) throws Exception {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Only the activity's own layout is left in the content frame once the dialog has gone, so
        // the check waits for exactly one child. Each check advances the main looper's clock by
        // 100 ms, which lets the exit animation play.
        Run.until("dialog gone", 10, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return content.getChildCount() == 1;
        });
    }

    /** The cart lines as the cashier screen shows them. */
    static List<SHOPPINGCARTS> cart(MainActivity main) {
        // Returns what the adapter holds, which can differ from the database until the app has
        // saved.
        return main.getShopCartAdapter().getShoppingcarts();
    }

    /** The cart lines stored in the database. */
    static List<SHOPPINGCARTS> storedCart() {
        // Clears the session's entity cache first, so that loadAll reads the rows fresh instead of
        // returning cached objects.
        App.getInstance().getDaoSession().clear();
        return App.getInstance().getDaoSession().getSHOPPINGCARTSDao().loadAll();
    }

    /**
     * The receipt printer set to the network printer stand-in and the cash box option, saved as
     * the settings screens save them.
     */
    static void useNetworkPrinter(boolean cashbox) throws Exception {
        // The port is kept as a string because the printer setting stores it that way, and the
        // wait below compares the two as strings.
        final String port = Run.printer().getPort() + "";
        // Builds a new bean from the JSON of the current setting, so the edits below go to that
        // object and not to the bean the app holds, until the save.
        PRINTER_RCPBean printer_rcp = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getPrinter_rcp()), PRINTER_RCPBean.class);
        printer_rcp.getPrinter().setDefault_printer("wifi");
        // Loopback address, because the printer port is opened on the machine that runs the test.
        printer_rcp.getPrinter().setIp("127.0.0.1");
        printer_rcp.getPrinter().setPort(port);
        SETTINGSDBUtils.getInstance().savePrinter_RCP(printer_rcp);
        CASHBOX_OPTIONBean cashbox_optionBean = new CASHBOX_OPTIONBean();
        // The cash box option is stored as 1 for on and 0 for off.
        cashbox_optionBean.setCashbox(cashbox ? 1 : 0);
        SETTINGSDBUtils.getInstance().saveCASHBOX_OPTION(cashbox_optionBean, null);
        // Waits until the app's in-memory settings show both saved values: the printer's port and
        // the cash box flag.
        Run.until("printer saved", 10, () -> port.equals(App.getInstance().getPrinter_rcp().getPrinter().getPort())
                && App.getInstance().getCashbox_optionBean().getCashbox() == (cashbox ? 1 : 0));
    }

    /** Waits up to 10 s for a shown view with the id, in the topmost window holding one. */
    @SuppressWarnings("unchecked")
    static <T extends View> T await(int id) throws Exception {
        // A one-element array, because the lambda cannot assign to a local variable.
        final View[] found = new View[1];
        Run.until("view " + id, 10, () -> {
            // Windows are searched in the order Run.windows() gives them, and the first root that
            // holds a shown match wins. Each root is laid out before the search so that isShown
            // and the view tree are current.
            for (View root : Run.windows()) {
                root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1280, 800);
                found[0] = find(root, id);
                if (found[0] != null) {
                    return true;
                }
            }
            return false;
        });
        return (T) found[0];
    }

    /**
     * Depth-first search that skips any view not shown, along with its whole subtree. It returns
     * the first view whose id matches.
     */
    private static View find(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list in a dialog, once the list has bound it. */
    static View row(RecyclerView list, int position) throws Exception {
        Run.until("row " + position, 10, () -> {
            // Lays out the list's own root, which is the dialog's window and not the activity's,
            // so the dialog's list binds its rows.
            View root = list.getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1280, 800);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // Fetches the holder again after the wait, as tapRow does.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Ends the app's run of this test, its screens too: see Run.end. */
    static void end() throws Exception {
        // Finishes every activity the app keeps track of.
        for (Activity activity : Utils.getActivityList()) {
            activity.finish();
        }
        // The fragments list is static and outlives the activities, so it is emptied before
        // Run.end.
        MainActivity.fragments.clear();
        Run.end();
    }

}
