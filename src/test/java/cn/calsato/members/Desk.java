/*
 * Static helpers the member tests use on top of Run. They search every open window for views by id
 * or text, tap views and list rows, move the main looper's clock and save screenshots. They also
 * read the app's database and the backend's JSON, and start and close activities by hand. The
 * screens stack and the controllers map play Android's part in the back stack: login resets them,
 * open pushes a new screen and back pops the top one. The honest field keeps the backend's
 * dispatcher while tamper rewrites its answers, for untamper to put back.
 */
package cn.calsato.members;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.CUSTOMERSDao;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.PAYRECORDSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.GsonUtils;
import cn.droidlover.xdroidmvp.net.XApi;
import okhttp3.WebSocket;
import okhttp3.internal.ws.RealWebSocket;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the cashier does on the member screens: finds and taps what any open window shows (activity,
 * dialog, popup), the topmost first, taps list rows once laid out, and lets time pass while the
 * program works.
 */
final class Desk {
    /**
     * A private constructor: the class has only static members.
     */
    private Desk() {
    }

    /** Lets the given milliseconds pass on the main looper. */
    static void pass(int millis) {
        // idleFor moves the main looper's clock forward and runs every task due in that span, so
        // delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Like Run.until, but lets time pass while it waits and lays the windows out. */
    static void until(String what, int seconds, Callable<Boolean> condition) throws Exception {
        try {
            // Each poll moves time by 50 ms and lays the windows out before the check. This lets
            // delayed work finish and lists bind their rows.
            Run.until(what, seconds, () -> {
                pass(50);
                layout();
                return condition.call();
            });
        } catch (AssertionError e) {
            // Saved as "failed" before rethrowing, so each failure overwrites the previous
            // failure's image.
            shot("failed");
            throw e;
        }
    }

    /**
     * Saves what the windows show, one over the other, as target/screenshots/NAME.png. Fade-ins
     * are taken as ended: drawn by hand, their clock would not move.
     */
    static void shot(String name) throws Exception {
        layout();
        List<View> windows = Run.windows();
        // Run.windows lists the topmost window first, so reversing it draws the bottom window
        // first and the topmost one last, on top.
        Collections.reverse(windows);
        // The canvas uses the same 1280×800 size that layout() measures.
        Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows) {
            // Clearing animations on the whole tree makes views draw in their end state.
            endAnimations(root);
            root.draw(canvas);
        }
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Waits until the text shown becomes the expected one; the failure tells the last text. */
    static void shows(String expected, int seconds, Callable<CharSequence> shown) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable; it keeps the
        // last text for the failure message.
        final String[] last = new String[1];
        try {
            until("\"" + expected + "\"", seconds, () -> expected.equals(last[0] = String.valueOf(shown.call())));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: \"" + last[0] + "\"");
        }
    }

    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lays every window out at tablet size so lists bind their rows. */
    static void layout() throws Exception {
        for (View root : Run.windows()) {
            // EXACTLY specs give every window the full 1280×800, whatever its own layout
            // parameters are.
            root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1280, 800);
        }
    }

    /** The shown view with the id in the topmost window holding one (the last one in that window), or null. */
    @SuppressWarnings("unchecked")
    static <T extends View> T view(int id) throws Exception {
        // The first window with any match wins. Within that window the last view in depth-first
        // order is returned.
        for (View root : Run.windows()) {
            List<View> found = new ArrayList<>();
            collect(root, id, found);
            if (!found.isEmpty()) {
                return (T) found.get(found.size() - 1);
            }
        }
        return null;
    }

    private static void collect(View view, int id, List<View> found) {
        // A hidden view ends the search of its whole subtree, so children under an invisible
        // parent are never found.
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Waits up to 10 s for a shown view with the id. */
    static <T extends View> T await(int id) throws Exception {
        final View[] found = new View[1];
        // Because it waits through until, time passes and the windows are laid out between looks.
        until("view " + id, 10, () -> (found[0] = view(id)) != null);
        return Desk.<T>view(id);
    }

    /** The shown text view whose text is exactly the text, topmost window first; null if none. */
    static TextView text(String text) throws Exception {
        for (View root : Run.windows()) {
            TextView found = text(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first and parent before children; the first exact match returns, and hidden subtrees
     * are skipped.
     */
    static TextView text(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every shown text in the view, in screen order. */
    static List<String> texts(View view) {
        // A TextView's own text comes before any children's, in depth-first order; hidden subtrees
        // add nothing.
        List<String> list = new ArrayList<>();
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

    /** Taps the view with the id, waiting for it to show. */
    static void tap(int id) throws Exception {
        tap(await(id));
    }

    /** Taps the shown text (or the row or button holding it), waiting up to 10 s for it. */
    static void tap(String text) throws Exception {
        final TextView[] found = new TextView[1];
        until("\"" + text + "\" on screen", 10, () -> (found[0] = text(text)) != null);
        tap(found[0]);
    }

    /** Taps the view, or the nearest clickable view holding it, once its last tap is over a second ago. */
    static void tap(View view) throws Exception {
        View v = view;
        // Climbs the parents until it finds a clickable view. If none is clickable, the root gets
        // the tap.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        Run.tap(v);
        // Passing 50 ms lets the work the click posts run before the caller looks again.
        pass(50);
    }

    /** Types into the field with the id of the topmost window holding it. */
    static void type(int id, String text) throws Exception {
        Desk.<TextView>await(id).setText(text);
    }

    /** Taps the row at the position of a shown list. */
    static void row(RecyclerView list, int position) throws Exception {
        // Waits until the row is bound, which needs the layout that until() runs on every poll.
        until("row " + position, 10, () -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The texts of the rows a shown list holds. */
    static List<String> rows(RecyclerView list) throws Exception {
        layout();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A row that is not bound adds an empty string, so the result keeps one entry per
            // adapter item.
            rows.add(holder == null ? "" : String.join(" ", texts(holder.itemView)));
        }
        return rows;
    }

    /** The member stored in the app's database under the code, read afresh into an object the program does not share. */
    static CUSTOMERS stored(String code) {
        // Clearing the session before the query makes it read the database, not objects the
        // session already holds. Clearing after means the returned object is not the one in the
        // session.
        App.getInstance().getDaoSession().clear();
        CUSTOMERS customer = App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder()
                .where(CUSTOMERSDao.Properties.Customer_code.eq(code)).unique();
        App.getInstance().getDaoSession().clear();
        return customer;
    }

    /**
     * The receipt printer set to the network printer stand-in (127.0.0.1 and its port), saved as
     * the settings screen saves it.
     */
    static void receiptPrinter() throws Exception {
        // Read as a String because the printer settings take the port as text.
        final String port = Run.printer().getPort() + "";
        // The JSON round trip gives a separate object built from the current settings, to change
        // and save.
        PRINTER_RCPBean printer_rcp = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getPrinter_rcp()), PRINTER_RCPBean.class);
        printer_rcp.getPrinter().setDefault_printer("wifi");
        printer_rcp.getPrinter().setIp("127.0.0.1");
        printer_rcp.getPrinter().setPort(port);
        SETTINGSDBUtils.getInstance().savePrinter_RCP(printer_rcp);
        // The wait ends when the app's printer settings report the new port, which shows the save
        // has taken effect.
        until("printer saved", 10, () -> port.equals(App.getInstance().getPrinter_rcp().getPrinter().getPort()));
    }

    /** How many jobs the printer stand-in has received. */
    static int jobs() throws Exception {
        return Run.printer().getJobs().size();
    }

    /** The text of the printer job at the index (0 first), as the printer reads it (GBK). */
    static String receipt(int index) throws Exception {
        // The job file is read whole and decoded as GBK.
        return new String(Files.readAllBytes(Run.printer().getJobs().get(index).toPath()), "GBK");
    }

    /** Picks the member with the code for the sale through the cashier screen's member search. */
    static void pick(MainActivity main, String code) throws Exception {
        Run.click(main, R.id.b_customer);
        RecyclerView found = await(R.id.rv_customers);
        type(R.id.et_search, code);
        tap(R.id.b_search);
        until("member " + code, 10, () -> found.getAdapter().getItemCount() == 1);
        row(found, 0);
        // The member counts as picked once the name field on the cashier screen contains the code.
        until("member " + code + " on the sale", 10, () -> ((TextView) main.findViewById(R.id.tv_customername)).getText().toString().contains(code));
    }

    /** Opens the details of the sale's member by tapping its name on the cashier screen. */
    static CustomerNewActivity details(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.tv_customername));
        return open(CustomerNewActivity.class);
    }

    /** What the server keeps of the member: recharge balance, gift balance, points, time card balance. */
    static String[] remote(long customerId) throws Exception {
        // Scans the backend's customers for the id. The four values come back in the order the doc
        // comment names them.
        for (JsonElement element : Run.backend().data().getAsJsonArray("customers")) {
            JsonObject c = element.getAsJsonObject();
            if (c.get("customer_id").getAsLong() == customerId) {
                return new String[]{c.get("recharge_balance").getAsString(), c.get("gift_balance").getAsString(),
                        c.get("point").getAsString(), c.get("tc_balance").getAsString()};
            }
        }
        throw new AssertionError("no member " + customerId);
    }

    /** The pay records of the last order or recharge written, in the order written. */
    static List<PAYRECORDS> lastPayrecords() {
        App.getInstance().getDaoSession().clear();
        PAYRECORDSDao dao = App.getInstance().getDaoSession().getPAYRECORDSDao();
        // The newest pay record by Id gives the order number, and every record with that number is
        // then read in Id order.
        String no = dao.queryBuilder().orderDesc(PAYRECORDSDao.Properties.Id).limit(1).unique().getSale_order_no();
        return dao.queryBuilder().where(PAYRECORDSDao.Properties.Sale_order_no.eq(no)).orderAsc(PAYRECORDSDao.Properties.Id).list();
    }

    /** The pay records of the order, in the order written. */
    static List<PAYRECORDS> payrecords(String sale_order_no) {
        App.getInstance().getDaoSession().clear();
        return App.getInstance().getDaoSession().getPAYRECORDSDao().queryBuilder()
                .where(PAYRECORDSDao.Properties.Sale_order_no.eq(sale_order_no)).orderAsc(PAYRECORDSDao.Properties.Id).list();
    }

    /** Types the code into the field and ends it with Enter, as a scan gun does. */
    static void scan(TextView field, String code) {
        field.setText(code);
        // Enter is sent as key down and then key up after the text, so the field handles the code
        // as a finished scan.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        pass(50);
    }

    /**
     * Sells the goods with the barcodes to the sale's member, paid with the cash given, through the
     * cashier screen's settle page; returns the order saved.
     */
    static SALEORDERS sell(MainActivity main, String cash, String... barcodes) throws Exception {
        // Counting saved orders before scanning lets the final wait end only when a new one
        // appears.
        long orders = orders();
        for (String barcode : barcodes) {
            scan((TextView) main.findViewById(R.id.et_barcode), barcode);
        }
        until("goods in the cart", 10, () -> main.getShopCartAdapter().getShoppingcarts() != null
                && main.getShopCartAdapter().getShoppingcarts().size() > 0);
        tap(main.findViewById(R.id.b_settle));
        until("settle page", 10, () -> main.getSettleFragment() != null && main.getSettleFragment().getView() != null);
        // A null cash leaves the cash field as the settle page filled it.
        if (cash != null) {
            ((TextView) main.getSettleFragment().getView().findViewById(R.id.et_cash)).setText(cash);
        }
        tap(main.getSettleFragment().getView().findViewById(R.id.b_checkout));
        until("order saved", 15, () -> orders() > orders);
        return lastOrder();
    }

    private static long orders() {
        App.getInstance().getDaoSession().clear();
        // Only orders with Status 1 are counted, and lastOrder reads the same set.
        return App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(SALEORDERSDao.Properties.Status.eq(1)).count();
    }

    /** The last order saved. */
    static SALEORDERS lastOrder() {
        App.getInstance().getDaoSession().clear();
        return App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(SALEORDERSDao.Properties.Status.eq(1))
                .orderDesc(SALEORDERSDao.Properties.Id).limit(1).unique();
    }

    /** The network goes down: no connection, and the server's end of the app's sockets is cut. */
    @SuppressWarnings("unchecked")
    static void offline() throws Exception {
        // A null active network makes the app see no connection at all.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Field sockets = Run.backend().getClass().getDeclaredField("sockets");
        sockets.setAccessible(true);
        // failWebSocket fails each socket the backend holds, so the app's listeners see it fail.
        for (WebSocket socket : ((Map<WebSocket, Long>) sockets.get(Run.backend())).keySet()) {
            ((RealWebSocket) socket).failWebSocket(new IOException("cut"), null);
        }
        // The wait ends once the app's XApi.ifusenetwork flag turns false.
        until("offline", 20, () -> !XApi.ifusenetwork);
    }

    /** The server's own record of the member, for the back office to change; under the server's lock. */
    static JsonObject serverMember(long customerId) throws Exception {
        // Returns the live object from the private db, so changes made to it are what the backend
        // serves next.
        Field db = Run.backend().getClass().getDeclaredField("db");
        db.setAccessible(true);
        for (JsonElement element : ((JsonObject) db.get(Run.backend())).getAsJsonArray("customers")) {
            if (element.getAsJsonObject().get("customer_id").getAsLong() == customerId) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no member " + customerId);
    }

    /** The server's record of the order, or null while it has not got it. */
    static JsonObject serverOrder(String sale_order_no) throws Exception {
        for (JsonElement order : Run.backend().data().getAsJsonArray("sale_orders")) {
            if (order.getAsJsonObject().get("sale_order_no").getAsString().equals(sale_order_no)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Holds the backend's dispatcher from before tamper, or null when no tampering is in place.
     */
    private static Dispatcher honest;

    /**
     * From now on someone between the till and the server rewrites the answers to the path with
     * the function; returns how many answers have been rewritten so far.
     */
    static AtomicInteger tamper(final String path, final Function<String, String> rewrite) throws Exception {
        Field field = Run.backend().getClass().getDeclaredField("server");
        field.setAccessible(true);
        MockWebServer server = (MockWebServer) field.get(Run.backend());
        honest = server.getDispatcher();
        final Dispatcher dispatcher = honest;
        final AtomicInteger rewritten = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The original dispatcher answers first. Only an exact path match is rewritten:
                // tamper("x", f) rewrites answers to "/x".
                MockResponse response = dispatcher.dispatch(request);
                if (request.getRequestUrl().encodedPath().equals("/" + path)) {
                    // readUtf8 takes the body out of the response buffer, and the rewritten text
                    // is set as the new body.
                    response.setBody(rewrite.apply(response.getBody().readUtf8()));
                    rewritten.incrementAndGet();
                }
                return response;
            }
        });
        return rewritten;
    }

    /** The answers reach the till as the server gives them again. */
    static void untamper() throws Exception {
        // Does nothing unless tamper was called and not yet undone.
        if (honest != null) {
            Field field = Run.backend().getClass().getDeclaredField("server");
            field.setAccessible(true);
            ((MockWebServer) field.get(Run.backend())).setDispatcher(honest);
            honest = null;
        }
    }

    /** The screens open, the one shown last; with the controllers that drive those the tests opened. */
    private static final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * Only activities started through open() get a controller. The MainActivity from login has
     * none, so it is never paused, stopped or restarted here.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** From the start to the cashier screen as the cashier, the first of the screens. */
    static MainActivity login(String cashier) throws Exception {
        MainActivity main = Run.login(cashier);
        // Both are cleared so a new login starts a fresh stack, with the cashier screen at its
        // base.
        screens.clear();
        controllers.clear();
        screens.push(main);
        return main;
    }

    /**
     * Android's part when the program starts an activity of the class: the screen shown pauses,
     * the new one is created from a copy of the intent and shown, then the one under it stops.
     */
    static <T extends Activity> T open(Class<T> cls) throws Exception {
        final Intent[] found = new Intent[1];
        until(cls.getSimpleName(), 30, () -> {
            Intent i;
            // Drains every started intent and keeps the last one of the class; the intents of
            // other classes are dropped.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        // under is null when the screen shown is the cashier screen from login.
        ActivityController<?> under = controllers.get(screens.peek());
        if (under != null) {
            under.pause();
        }
        // The intent crosses to the new screen by a parcel, so its extras arrive as copies.
        Parcel parcel = Parcel.obtain();
        // After writing, the position is reset to 0 so the same parcel can be read back from the
        // start.
        found[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // setup() creates, starts and resumes the new activity, so it is showing before the one
        // under it stops.
        ActivityController<T> controller = Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(parcel)).setup();
        parcel.recycle();
        if (under != null) {
            under.stop();
        }
        controllers.put(controller.get(), controller);
        screens.push(controller.get());
        pass(50);
        return controller.get();
    }

    /**
     * Android's part when the screen shown closes: the one under it gets the result set, if it
     * asked for one, and is shown again; the closed one is destroyed.
     */
    static void back() throws Exception {
        Activity finished = screens.peek();
        // The top screen must be finishing before it is popped.
        until(finished.getClass().getSimpleName() + " closed", 10, finished::isFinishing);
        screens.pop();
        Activity under = screens.peek();
        ShadowActivity shadow = shadowOf(finished);
        try {
            // Hands the finished screen's result code and intent to the screen under it.
            shadowOf(under).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        } catch (RuntimeException notAsked) {
            // started without asking for a result
        }
        ActivityController<?> closed = controllers.remove(finished);
        // The closed screen pauses first, the screen under it restarts and resumes, and only then
        // is the closed one stopped and destroyed, as Android orders it.
        closed.pause();
        ActivityController<?> shown = controllers.get(under);
        if (shown != null) {
            // No controller means the screen under is the cashier screen from login, which is left
            // as it is.
            shown.restart().resume();
        }
        closed.stop().destroy();
        pass(50);
    }
}
