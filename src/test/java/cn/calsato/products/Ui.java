/*
 * Lets the product tests act as a user and read the results. View lookup walks every open window's
 * view tree depth first and skips hidden subtrees. Taps climb from a found view to the one that
 * takes the click. After each tap, and on each poll of until, 50 ms of main looper time are run so
 * posted work and frames happen. Other helpers log in, open menu functions, set the label printer,
 * read stock from the back office data and the local database, reset process state between tests
 * and turn logged errors into failures.
 */
package cn.calsato.products;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.entity.STOCKS;
import cn.calsato.entity.STOCKSDao;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.GsonUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the screen: reads and taps what is shown in any open window (activity,
 * dialog, popup), the topmost first, and lets time pass so frames, animations and delayed posts
 * run.
 */
final class Ui {
    private Ui() {
    }

    /** Lets the given milliseconds pass on the main looper (frames, delayed posts). */
    static void pass(int millis) {
        // Runs every main looper task that falls due within the duration and advances the clock by
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Like Run.until, but lets time pass on the main looper while it waits. */
    static void until(String what, int seconds, Callable<Boolean> condition) throws Exception {
        // Each poll idles 50 ms first, so results posted to the main thread can arrive before the
        // condition is read.
        Run.until(what, seconds, () -> {
            pass(50);
            return condition.call();
        });
    }

    /**
     * The shown label or button whose text is exactly the given text (text boxes left out), in the
     * topmost window holding one; null if none.
     */
    static TextView find(String text) throws Exception {
        // The order of Run.windows() decides which match wins: the first window holding the text
        // returns, so text in a dialog is found before the same text underneath it.
        for (View root : Run.windows()) {
            TextView found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static TextView find(View view, String text) {
        // A hidden view cuts off its whole subtree.
        if (!view.isShown()) {
            return null;
        }
        // EditText is left out because it is also a TextView, and typed text would otherwise match
        // like a label.
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every shown text in the view, in screen order. */
    static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        // Unlike find, this also keeps the contents of text boxes, since every TextView is added;
        // a hidden view adds nothing, not even its children.
        if (view.isShown()) {
            if (view instanceof TextView) {
                list.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    list.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return list;
    }

    /** The texts of one view of every row of a list, top to bottom (the list laid out first). */
    static List<String> column(RecyclerView list, int id) {
        List<String> column = new ArrayList<>();
        // Only rows currently laid out count, so rows scrolled out of view are missing; every row
        // must hold a TextView with the id, or the lookup or the cast fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            column.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return column;
    }

    /** The row of a list that shows the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first laid-out row whose subtree shows exactly the text wins; a name that is
            // only part of a longer label does not match.
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every text the list shows, so it tells what was there instead.
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }

    /** Taps the shown text (or the row or button holding it), waiting up to 10 s for it to show. */
    static void tap(final String text) throws Exception {
        // A one-element array lets the lambda pass out the view it found, since a lambda cannot
        // assign a local variable.
        final TextView[] found = new TextView[1];
        // Polling for up to 10 s covers screens and dialogs that open asynchronously.
        until("\"" + text + "\" on screen", 10, () -> (found[0] = find(text)) != null);
        tap(found[0]);
    }

    /** Types into the shown text box with the given hint, in the topmost window holding one. */
    static void typeInto(String hint, String text) throws Exception {
        // Windows are searched in the same order as find; only setText is called, with no key
        // events or editor action.
        for (View root : Run.windows()) {
            EditText box = box(root, hint);
            if (box != null) {
                box.setText(text);
                return;
            }
        }
        throw new AssertionError("no text box " + hint);
    }

    private static EditText box(View view, String hint) {
        if (!view.isShown()) {
            return null;
        }
        // A box without a hint is skipped rather than compared.
        if (view instanceof EditText && ((EditText) view).getHint() != null && hint.equals(((EditText) view).getHint().toString())) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = box(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest clickable view or list item holding it. */
    static void tap(View view) {
        View v = view;
        // Climbs while the view is not clickable; if nothing above is clickable it stops at the
        // root and taps that.
        while (!v.isClickable() && v.getParent() instanceof View) {
            // An AdapterView handles its items' clicks, so the click goes through the list with
            // the item's position and id instead of a tap.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                pass(50);
                return;
            }
            v = (View) v.getParent();
        }
        // After Run.tap, 50 ms of looper time let the click's posted work run.
        Run.tap(v);
        pass(50);
    }

    /**
     * From the start to the cashier screen of an outlet: the account login (demo), then the
     * outlet chosen and the cashier logged in, all with the seed data's password.
     */
    static MainActivity login(String outlet, String cashier) throws Exception {
        return login(Run.accountLogin(), outlet, cashier);
    }

    /** The cashier login of an outlet, from the cashier login screen. */
    static MainActivity login(Login_UserActivity user, String outlet, String cashier) throws Exception {
        Spinner outlets = user.findViewById(R.id.sp_outlet);
        // Selects the spinner item whose text equals the outlet; with no match the selection stays
        // as it was, and the wait below then times out.
        for (int i = 0; i < outlets.getCount(); i++) {
            if (outlet.equals(outlets.getItemAtPosition(i).toString())) {
                outlets.setSelection(i);
            }
        }
        Run.type(user, R.id.actv_username, cashier);
        // Every seed cashier logs in with this password.
        Run.type(user, R.id.et_password, "123456");
        Run.click(user, R.id.b_login);
        MainActivity main = Run.next(MainActivity.class, 60);
        // The wait also checks the outlet name shown, so the cashier screen must show the chosen
        // outlet, not just be open.
        until("cashier screen of " + outlet, 20, () -> outlet.equals(((TextView) main.findViewById(R.id.tv_outletname)).getText().toString()));
        return main;
    }

    /** Opens the cashier screen's function menu (全部功能) and taps a function in it. */
    static void menu(MainActivity main, String function) throws Exception {
        Run.click(main, R.id.b_allfunctions);
        tap(function);
    }

    /**
     * Sets the label (goods barcode) printer to the printer stand-in, as the settings screen saves
     * it.
     */
    static void labelPrinter() throws Exception {
        // The app's bean goes through JSON and back, only the result is changed, and it is saved
        // through the settings database helper.
        PRINTER_LBLBean lbl = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getPrinter_lblBean()), PRINTER_LBLBean.class);
        lbl.getPrinter().setDefault_printer("wifi");
        lbl.getPrinter().setIp("127.0.0.1");
        // The port is the one the test print server listens on.
        lbl.getPrinter().setPort(String.valueOf(Run.printer().getPort()));
        SETTINGSDBUtils.getInstance().savePrinter_LBL(lbl);
        // Polls until the app's own bean reports the new IP, so a print started right after this
        // uses it.
        until("label printer saved", 10, () -> "127.0.0.1".equals(App.getInstance().getPrinter_lblBean().getPrinter().getIp()));
    }

    /** The stock of a product in an outlet as the backend stand-in keeps it, or null. */
    static String keptStock(long outletId, long productId) throws Exception {
        // Scans the back office data's stocks array for the outlet and product and returns qty as
        // text, so 499.5 comes back as "499.5".
        for (JsonElement e : Run.backend().data().getAsJsonArray("stocks")) {
            JsonObject stock = e.getAsJsonObject();
            if (stock.get("outlet_id").getAsLong() == outletId && stock.get("product_id").getAsLong() == productId) {
                return stock.get("qty").getAsString();
            }
        }
        return null;
    }

    /** The stock of a product in the local database (this outlet's newest stock row), or null. */
    static String localStock(long productId) {
        // One product and outlet can have several stock rows; ordering by Stock_id descending puts
        // the newest first.
        List<STOCKS> stocks = App.getInstance().getDaoSession().getSTOCKSDao().queryBuilder()
                .where(STOCKSDao.Properties.Product_id.eq(productId), STOCKSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                .orderDesc(STOCKSDao.Properties.Stock_id).list();
        return stocks.isEmpty() ? null : stocks.get(0).getQty();
    }

    /**
     * A fresh start for a test: the program of an earlier test in this JVM is ended as its
     * process would end (its cashier screen no longer counts as entered, so its message socket,
     * closed here, does not reconnect), what its screens listened for on the event bus is
     * dropped, and the database helpers, which keep the DAOs of that program's database, are
     * made anew.
     */
    static void freshProcess() throws Exception {
        // Cleared before the app is closed, so its message socket does not reconnect while it
        // shuts down.
        MainActivity.ifenter = false;
        // With no cashier screen there is nothing to close.
        if (MainActivity.getInstance() != null) {
            ((App) MainActivity.getInstance().getApplication()).close();
        }
        Run.forget();
    }

    /**
     * Fails with the stack trace of any error the program caught and only logged (the RxJava
     * error handler and the sync log them under the tag "exception" instead of crashing).
     */
    static void noLoggedErrors() {
        StringBuilder errors = new StringBuilder();
        // Each message logged under "exception" becomes one line of the failure.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("exception")) {
            errors.append(item.msg).append('\n');
        }
        if (errors.length() > 0) {
            throw new AssertionError("the program logged errors:\n" + errors);
        }
    }

    /** Scrolls a list to its end and drags it up past there, as a user pulls for the next page. */
    static void pullUp(View layout, RecyclerView list) {
        // Scrolling to the last item first puts the list at its end, so the drag that follows
        // pulls past it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        pass(100);
        long t = SystemClock.uptimeMillis();
        // The drag starts centred, 20 px above the layout's bottom edge.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 20f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 px each, 10 ms apart, then the release at t + 120 and 400 px up make one
        // steady upward pull.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }
}
