/*
 * Static helpers for the start tests, which act on the running app and on the stub back end from
 * outside. Screen reads go through the window manager's list of root views, reached by reflection,
 * and walk each visible tree with collect, so texts, text, answer and tapText all see the same
 * views in the same order. Server changes reach the stub's private db object and the
 * MockWebServer's open client sockets by reflection. offline and online switch the connectivity
 * shadow, the calsato.server property and the app's sockets together. end resets the static flags
 * and sockets that outlive one test's App, and it must run after every test.
 */
package cn.calsato.start;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.entity.SETTINGS;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SplashActivity;
import cn.calsato.ui.adapter.GoodsAdapter;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.JsonUtils;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;
import cn.droidlover.xdroidmvp.net.XApi;
import okhttp3.mockwebserver.MockWebServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does at the start, the logins and the logout: taps that wait out the one-second
 * double-tap guard, the outlet chosen at the cashier login, the texts the windows show, the
 * network going down; and what the shop's back office changes on the server.
 */
public final class Door {
    /**
     * Never instantiated; every member is static.
     */
    private Door() {
    }

    /** Taps a view after the double-tap guard of the previous tap has passed. */
    static void tap(View view) throws Exception {
        // 1050 ms is just over one second, so the app's guard against a second tap within a second
        // lets this click through.
        Thread.sleep(1050);
        view.performClick();
        Run.until("tap", 5, () -> true);
    }

    /** Chooses the outlet, types the cashier and password and taps 登录, as at the cashier login. */
    static void cashierLogin(Login_UserActivity user, int outlet, String cashier, String password) throws Exception {
        ((Spinner) user.findViewById(R.id.sp_outlet)).setSelection(outlet);
        // The outlet is chosen by spinner position, 0 for the first, before the name and password
        // are typed.
        Run.type(user, R.id.actv_username, cashier);
        Run.type(user, R.id.et_password, password);
        tap(user.findViewById(R.id.b_login));
    }

    /** Waits until the cashier screen has been built for the outlet and cashier. */
    public static void ready(MainActivity main, String outlet, String cashier) throws Exception {
        // Both labels must match at once, so a screen still showing the previous outlet or cashier
        // keeps the wait going; it fails after 20.
        Run.until("cashier screen of " + outlet + " " + cashier, 20,
                () -> outlet.equals(((TextView) main.findViewById(R.id.tv_outletname)).getText().toString())
                        && cashier.equals(((TextView) main.findViewById(R.id.tv_username)).getText().toString()));
    }

    /** The root views of every window shown (activities, dialogs, popups). */
    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        // WindowManagerGlobal is a hidden framework class, so it is loaded by name; its mViews
        // list holds the root view of every window added, oldest first.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // Copied so that windows opening or closing later do not change the list a caller walks.
        return new ArrayList<>((List<View>) views.get(instance));
    }

    /** Every text the shown windows show, laid out at tablet size, in layout order. */
    public static List<String> texts() throws Exception {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            // Windows that are not shown are skipped, and each shown root is laid out before it is
            // read.
            if (root.isShown()) {
                Run.layout(root);
                // A null views list means only the strings are gathered.
                collect(root, texts, null);
            }
        }
        return texts;
    }

    /** The shown view whose text is the given text, in the newest window that has one. */
    static TextView text(String text) throws Exception {
        List<View> roots = windows();
        // Walks from the root added last, so when two windows show the same text the newest one's
        // view is returned; null if no shown window has it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).isShown()) {
                Run.layout(roots.get(i));
                List<TextView> found = new ArrayList<>();
                // The strings are discarded here; only the TextViews are searched.
                collect(roots.get(i), new ArrayList<>(), found);
                for (TextView view : found) {
                    if (view.getText().toString().equals(text)) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts, List<TextView> views) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so the hidden
        // children of a visible parent never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their texts are collected as well.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) {
                views.add((TextView) view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, views);
            }
        }
    }

    /**
     * What the cashier screen shows for the outlet's shop window, as the program saved it for
     * that outlet: the first page's name, then each quick key's product name and price as the
     * server keeps them (e.g. "临时橱窗", "散装大米", "￥6.00", ...).
     */
    public static List<String> quickKeys(long outletId) throws Exception {
        // Clearing the DAO session drops cached entities, so the row is read from the database as
        // it stands now.
        App.getInstance().getDaoSession().clear();
        SETTINGS row = App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                .where(SETTINGSDao.Properties.Outlet_id.eq(outletId), SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();
        // The saved JSON goes through JsonUtils.restoreShopWindowSettingBeanJson before Gson
        // parses it; only the first quickkeys entry and the first entry its category map's
        // iterator yields are used.
        ShopWindowSettingBean bean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(row.getJson()), ShopWindowSettingBean.class);
        Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> page =
                bean.getQuickkeys().get(0).getCategoryBeanMap().entrySet().iterator().next();
        List<String> shown = new ArrayList<>();
        shown.add(page.getKey());
        // The server's data is read once; its stocks and products arrays are scanned for every
        // key.
        JsonObject server = Run.backend().data();
        for (ShopWindowSettingBean.QuickkeysBean.CategoryBean key : page.getValue()) {
            // Every stock row is checked; a key whose product has no stock row with this outlet_id
            // fails the test before any text is added for it.
            boolean stocked = false;
            for (JsonElement stock : server.getAsJsonArray("stocks")) {
                stocked |= stock.getAsJsonObject().get("outlet_id").getAsLong() == outletId
                        && stock.getAsJsonObject().get("product_id").getAsString().equals(key.getProduct_id());
            }
            if (!stocked) {
                throw new AssertionError("quick key of a product the outlet does not keep: " + key.getProduct_id());
            }
            // Each product row with a matching id adds its name, then "￥" followed by the price as
            // stored, e.g. "6.00" gives "￥6.00"; a product id that appears twice adds two pairs.
            for (JsonElement product : server.getAsJsonArray("products")) {
                if (product.getAsJsonObject().get("product_id").getAsString().equals(key.getProduct_id())) {
                    shown.add(product.getAsJsonObject().get("product_name").getAsString());
                    shown.add("￥" + product.getAsJsonObject().get("price").getAsString());
                }
            }
        }
        return shown;
    }

    /** The quick key of the product on the cashier screen's first shop window page, laid out. */
    static View quickKey(MainActivity main, String productId) throws Exception {
        // The first fragment in MainActivity's static fragments list holds the quick key grid.
        RecyclerView keys = (RecyclerView) MainActivity.fragments.get(0).getView().findViewById(R.id.rv_goods);
        GoodsAdapter adapter = (GoodsAdapter) keys.getAdapter();
        // Waits until the adapter has at least one item before searching it.
        Run.until("quick keys", 20, () -> adapter.getList().size() > 0);
        int at = -1;
        // Keeps the last position whose product id matches.
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (productId.equals(adapter.getList().get(i).getProduct_id())) {
                at = i;
            }
        }
        final int position = at;
        // Each check lays out the whole window so the RecyclerView binds holders; the wait ends
        // once the position has a view holder, whose itemView is returned.
        Run.until("quick key " + productId, 10, () -> {
            Run.layout(main.getWindow().getDecorView());
            return keys.findViewHolderForAdapterPosition(position) != null;
        });
        return keys.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the text into the text input dialog shown last and confirms it. */
    static void answer(String text) throws Exception {
        // Takes the dialog Robolectric recorded last, so it must be the input dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        List<TextView> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), new ArrayList<>(), views);
        // Every EditText in the dialog gets the text, not only the first one.
        for (TextView view : views) {
            if (view instanceof EditText) {
                view.setText(text);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until("answered", 5, () -> true);
    }

    /** Waits until a window shows the text, then taps it (or the clickable view holding it). */
    static void tapText(String text) throws Exception {
        // Waits up to 10 for the text, then searches again, because the view is looked up afresh
        // on each call.
        Run.until("text " + text, 10, () -> text(text) != null);
        View view = text(text);
        // Climbs to the nearest clickable ancestor and stops at the root, whose parent is not a
        // View; a label inside a clickable row taps the row.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /**
     * Logs the cashier out as the cashier screen does: 全部功能, 换班, 交班; the app leaves for the
     * cashier login once the shift's upload is done or its five seconds are over, whichever
     * comes first (both are let run, so neither is left for the next cashier's session).
     */
    public static Login_UserActivity logout(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.b_allfunctions));
        tapText("换班");
        ShiftRecordsPopupWindow shift = Run.next(ShiftRecordsPopupWindow.class, 10);
        // Waits until the popup's static count reaches 17 before 交班 is tapped.
        Run.until("shift totals", 20, () -> ShiftRecordsPopupWindow.count >= 17);
        tap(shift.findViewById(R.id.b_shift));
        // A one-element array, so the lambda can keep a count across checks.
        int[] seconds = {0};
        // Each check moves the main looper on by one second, so the wait needs more than five such
        // seconds and MainActivity.ifenter false before it ends.
        Run.until("shift saved", 20, () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ++seconds[0] > 5 && !MainActivity.ifenter;
        });
        return Run.next(Login_UserActivity.class, 20);
    }

    /**
     * The network goes down: no connection, the server's end of the app's sockets is cut and
     * new ones do not reach it (end() gives the server back).
     */
    public static void offline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity service report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // New requests go to port 1 on loopback instead of the stub; online() and end() set the
        // stub's URL back.
        System.setProperty("calsato.server", "http://127.0.0.1:1/");
        // Sockets are cut on every check, since the app may open new ones while it runs, until
        // XApi.ifusenetwork turns false.
        Run.until("offline", 20, () -> {
            cut();
            return !XApi.ifusenetwork;
        });
    }

    /**
     * The network is back and reaches the server: the app opens its message socket anew, as the
     * cashier screen does at its start (the screen itself does not notice the network), which
     * uploads what waits.
     */
    public static void online() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected WIFI network again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        System.setProperty("calsato.server", Run.backend().url());
        // After the server URL is restored, getNotify is called; the wait then needs
        // XApi.ifusenetwork true.
        App.getInstance().getNotify();
        Run.until("online", 20, () -> XApi.ifusenetwork);
    }

    /** Every connection the app holds to the server is cut at the server's end. */
    @SuppressWarnings("unchecked")
    private static void cut() throws Exception {
        // The stub keeps its MockWebServer in a private field named server, and MockWebServer
        // keeps openClientSockets private, so both are reached by reflection.
        Field server = Run.backend().getClass().getDeclaredField("server");
        server.setAccessible(true);
        Field sockets = MockWebServer.class.getDeclaredField("openClientSockets");
        sockets.setAccessible(true);
        // Iterates a copy, so the server's set may change while sockets close.
        for (Socket socket : new ArrayList<>((Set<Socket>) sockets.get(server.get(Run.backend())))) {
            socket.close();
        }
    }

    /**
     * Changes a record the server keeps, as the shop's back office does: sets field to value in
     * the row of the collection whose fields have the given texts (key, text, key, text, ...),
     * and returns the value it had, for the test to put back.
     */
    static JsonElement backOffice(String collection, String field, JsonElement value, String... keys) throws Exception {
        // Locks the back end, as UpdateCheckTest.publish does, while the row is found and changed.
        synchronized (Run.backend()) {
            for (JsonElement row : server().getAsJsonArray(collection)) {
                boolean match = true;
                // keys is read in pairs, a field name then its text: "outlet_id", "100", "name",
                // "DESK_NO" matches only a row that has both. With no keys, the first row matches.
                for (int i = 0; i < keys.length; i += 2) {
                    // getAsString compares text forms, so a stored number 100 matches "100".
                    match &= row.getAsJsonObject().get(keys[i]).getAsString().equals(keys[i + 1]);
                }
                if (match) {
                    JsonElement old = row.getAsJsonObject().get(field);
                    // add replaces the field if it exists and creates it if not; only the first
                    // matching row is changed.
                    row.getAsJsonObject().add(field, value);
                    return old;
                }
            }
        }
        // Reached when no row matches, including when the collection is empty.
        throw new AssertionError("the server keeps no such row of " + collection);
    }

    /**
     * Returns the stub's own db object, not a copy, so edits through it are what the server
     * serves.
     */
    private static JsonObject server() throws Exception {
        Field db = Run.backend().getClass().getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(Run.backend());
    }

    /**
     * Ends what a test's run of the app leaves in this JVM, as the end of the app's process
     * would: its sockets, the bus callbacks of its screens, the database helpers bound to its
     * database and the online flag. Robolectric makes a new App for the next test, but static
     * state stays.
     */
    public static void end() throws Exception {
        // Points the app at the stub again, so a test that went offline does not leave the next
        // test on port 1.
        System.setProperty("calsato.server", Run.backend().url());
        // These static flags outlive the App that Robolectric replaces for each test.
        SplashActivity.ifenter = false;
        Login_WholeActivity.ifenter = false;
        Login_UserActivity.ifenter = false;
        MainActivity.ifenter = false;
        cut();
        Run.forget();
        // Keeps cutting on every check until the stub reports no open sockets for 100, 101 and -1.
        Run.until("sockets closed", 10, () -> {
            cut();
            return Run.backend().openSockets(100) == 0 && Run.backend().openSockets(101) == 0 && Run.backend().openSockets(-1) == 0;
        });
        // Cleared last, after the sockets are closed, so the next test's waits for
        // XApi.ifusenetwork cannot pass on a value left from this one.
        XApi.ifusenetwork = false;
    }
}
