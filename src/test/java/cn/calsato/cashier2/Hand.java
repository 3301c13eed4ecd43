/*
 * Cashier actions for the catering and refund tests. The helpers find the shown windows through
 * the framework's window list, search their view trees for text or a view class, and tap views and
 * list rows, waiting out the tap guard. They also edit the backend's company data and push a
 * settings reload, set up the kitchen and receipt printers to print to Run.printer(), read back
 * print jobs, and complete whole sales and non-operating entries. Most helpers wait through
 * Run.until, and the database reads clear the DAO session first, so that they see what has been
 * stored.
 */
package cn.calsato.cashier2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.bean.PRINTER_KITCHENBean;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.ui.activity.MainActivity;
import stubs.backend.BackendServer;
import cn.calsato.ui.activity.NonoperatingcashreceiptsandexpendituresActivity;
import cn.calsato.utils.GsonUtils;

/**
 * What a cashier does on the screens under test: taps on what a window shows (dialogs and
 * popups included), taps on list rows once laid out, a sale paid in cash, and the receipt printer
 * set to the printer stand-in.
 */
final class Hand {
    private Hand() {
    }

    /** The root views of every window shown (activities, dialogs, popups, presentations). */
    @SuppressWarnings("unchecked")
    static List<View> roots() throws Exception {
        // Reads the private mViews list of WindowManagerGlobal through reflection. That list holds
        // the root view of each window added in the process.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // Copies the list, so that windows opening or closing later do not change it while a
        // caller walks it. The searches below walk it from the end, taking later entries as newer
        // windows.
        return new ArrayList<>((List<View>) views.get(instance));
    }

    /** The root view of the shown window that holds a view with the id. */
    static View window(int id) throws Exception {
        List<View> roots = roots();
        // Walks from the end, so the newest window that holds the id is returned.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).findViewById(id) != null) {
                return roots.get(i);
            }
        }
        return null;
    }

    /** The shown view whose text is the given text, in the newest window that has one. */
    static TextView text(String text) throws Exception {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            // Roots that are not shown are skipped. Each remaining root is laid out before the
            // search so that visibility and text are current.
            if (roots.get(i).isShown()) {
                Run.layout(roots.get(i));
                TextView found = find(roots.get(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        // Checks only each view's own visibility, so a visible child under a hidden parent is
        // still skipped, because the search never goes below the parent.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must match exactly and in full; a label that only contains the text is not
        // found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the class in a view tree, depth first. */
    static <T extends View> T first(View view, Class<T> cls) {
        // The root itself counts, so a root of the class is returned as is.
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a window shows the text, then taps it (or the list row holding it). */
    static void tapText(String text) throws Exception {
        Run.until("text " + text, 10, () -> text(text) != null);
        // Looks the view up again, because the one found inside the wait is not kept.
        View view = text(text);
        // Climbs to the nearest clickable ancestor, stopping at a RecyclerView's direct child. For
        // example, a label inside a row climbs to the row's item view and no further, even when
        // that item view is not clickable itself, because the row handles its own clicks.
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /**
     * Taps a view, after the one-second double-tap guard when the same view was tapped less than
     * a second ago, and lets the screen follow.
     */
    static void tap(View view) throws Exception {
        Run.tap(view);
        // The condition is already true, so this is one round of Run.until, here only to let the
        // screen follow.
        Run.until("tap", 5, () -> true);
    }

    /** Taps the row at the position of a list shown in the activity's window. */
    static void tapRow(View root, RecyclerView list, int position) throws Exception {
        // The root is passed in, so this also works for a list in a dialog's window. It is laid
        // out on every check until the row is bound.
        Run.until("row " + position, 10, () -> {
            Run.layout(root);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps a desk (its tile tells a single tap from a double one after 200 ms). */
    static void tapDesk(View root, RecyclerView desks, int position) throws Exception {
        tapRow(root, desks, position);
        // Advances the main looper by 250 ms, which is past the tile's 200 ms window for deciding
        // between a single and a double tap, so the single-tap action runs.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        Run.until("desk tapped", 5, () -> true);
    }

    /**
     * The back office sets the company's industry (1003 light catering) and the server tells the
     * outlet's app to reload its settings.
     */
    static void industry(String industry) throws Exception {
        // Changes the backend data first, so that the reload triggered by the push reads the new
        // industry.
        backOffice(industry);
        Run.backend().push(100, "SETTING");
        // Waits until the app's settings model shows the new industry, which can take up to 20 s.
        Run.until("industry " + industry, 20, () -> industry.equals(App.getInstance().getGetSettingModel().getData().getIndustry()));
    }

    /** The back office sets the company's industry in the stand-in's data. */
    static void backOffice(String industry) throws Exception {
        // Reads BackendServer's private db field through reflection.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        // Locks the backend object, so the edit does not interleave with other code that
        // synchronizes on it.
        synchronized (Run.backend()) {
            // Every company in the data gets the industry, not just the one that is logged in.
            for (JsonElement company : ((JsonObject) db.get(Run.backend())).getAsJsonArray("companies")) {
                company.getAsJsonObject().addProperty("industry", industry);
            }
        }
    }

    /**
     * Sets the kitchen printer to a network printer at the printer stand-in, enabled and printing
     * after settling (mode 2), and saves it as the settings screen does.
     */
    static void netKitchenPrinter() throws Exception {
        // Builds a new bean from the JSON of the current kitchen setting and edits that one before
        // saving.
        PRINTER_KITCHENBean printer = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getPrinter_kitchenBean()), PRINTER_KITCHENBean.class);
        printer.setPrint_enabled(true);
        printer.setPrint_mode(2);
        printer.getPrinter().setDefault_printer("wifi");
        printer.getPrinter().setIp("127.0.0.1");
        printer.getPrinter().setPort(String.valueOf(Run.printer().getPort()));
        // The two flags choose printing after settling rather than after registering, which
        // matches mode 2 set above.
        Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", false);
        Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", true);
        SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(printer);
        // Waits until the app's in-memory kitchen setting shows printing as enabled.
        Run.until("kitchen printer saved", 10, () -> App.getInstance().getPrinter_kitchenBean().isPrint_enabled());
    }

    /**
     * Sets the receipt printer to a network printer at the printer stand-in and saves it as the
     * settings screen does.
     */
    static void netPrinter() throws Exception {
        PRINTER_RCPBean printer = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getPrinter_rcp()), PRINTER_RCPBean.class);
        printer.getPrinter().setDefault_printer("wifi");
        printer.getPrinter().setIp("127.0.0.1");
        printer.getPrinter().setPort(String.valueOf(Run.printer().getPort()));
        SETTINGSDBUtils.getInstance().savePrinter_RCP(printer);
        // Waits until the app's receipt setting shows the network printer.
        Run.until("printer saved", 10, () -> "wifi".equals(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()));
    }

    /** The bytes of the print jobs the printer stand-in received after the given count. */
    static String jobsAfter(int count) throws Exception {
        StringBuilder all = new StringBuilder();
        List<File> jobs = Run.printer().getJobs();
        // Joins the jobs from index count onward, each decoded as GBK. For example, with five jobs
        // and a count of 3, jobs 3 and 4 are read. A count equal to the number of jobs gives an
        // empty string.
        for (int i = count; i < jobs.size(); i++) {
            all.append(new String(Files.readAllBytes(jobs.get(i).toPath()), "GBK"));
        }
        return all.toString();
    }

    /**
     * Opens 非营业收支 from all functions and registers a receipt, then an expenditure, each
     * with its remark.
     */
    static NonoperatingcashreceiptsandexpendituresActivity nonoperating(MainActivity main, String receipt, String receiptRemark,
                                                                     String expenditure, String expenditureRemark) throws Exception {
        tap(main.findViewById(R.id.b_allfunctions));
        tapText("非营业收支");
        // Waits up to 10 s for the screen that the function tile opens.
        NonoperatingcashreceiptsandexpendituresActivity screen = Run.next(NonoperatingcashreceiptsandexpendituresActivity.class, 10);
        Run.type(screen, R.id.et_amount, receipt);
        Run.type(screen, R.id.et_remark, receiptRemark);
        tap(screen.findViewById(R.id.b_register));
        // Saving clears the amount field, so an empty field is what shows that the receipt was
        // registered.
        Run.until("receipt saved", 10, () -> ((TextView) screen.findViewById(R.id.et_amount)).length() == 0);
        // Switches the form from receipt to expenditure before the second entry.
        tap(screen.findViewById(R.id.rb_expenditure));
        Run.type(screen, R.id.et_amount, expenditure);
        Run.type(screen, R.id.et_remark, expenditureRemark);
        tap(screen.findViewById(R.id.b_register));
        Run.until("expenditure saved", 10, () -> ((TextView) screen.findViewById(R.id.et_amount)).length() == 0);
        return screen;
    }

    /** The shop window's quick keys, once the cashier screen shows them. */
    static RecyclerView goods(MainActivity main) throws Exception {
        // Requires more than two keys, because the tests tap positions up to 2.
        Run.until("quick keys", 20, () -> main.findViewById(R.id.rv_goods) != null
                && ((RecyclerView) main.findViewById(R.id.rv_goods)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.rv_goods)).getAdapter().getItemCount() > 2);
        return main.findViewById(R.id.rv_goods);
    }

    /**
     * Sells the quick keys at the positions of the shop window, one piece each, paid in cash with
     * the amount due; returns the order saved.
     */
    static SALEORDERS sell(MainActivity main, int... positions) throws Exception {
        RecyclerView goods = goods(main);
        for (int i = 0; i < positions.length; i++) {
            // Each tap must add a new cart line, so the positions must differ: tapping a key again
            // raises the line's quantity instead. With no positions, the loop is skipped and
            // whatever is already in the cart gets settled.
            final int lines = i + 1;
            tapRow(main.getWindow().getDecorView(), goods, positions[i]);
            Run.until("cart", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() == lines);
        }
        tap(main.findViewById(R.id.b_settle));
        Run.until("settle", 10, () -> main.getSettleFragment() != null && main.getSettleFragment().getView() != null
                && ((RecyclerView) main.getSettleFragment().getView().findViewById(R.id.rv_payment)).getAdapter() != null);
        View settle = main.getSettleFragment().getView();
        ((TextView) settle.findViewById(R.id.et_cash)).setText(((TextView) settle.findViewById(R.id.et_receivable)).getText());
        // The count of settled sales before checkout, so the wait below can see one more.
        long sold = orders(0).size();
        tap(settle.findViewById(R.id.b_checkout));
        // The sale counts as done only once a new settled sale is stored and the cart has been
        // emptied.
        Run.until("sold", 20, () -> orders(0).size() > sold && main.getShopCartAdapter().getShoppingcarts().isEmpty());
        // Orders come newest first, so index 0 is the sale just made.
        return orders(0).get(0);
    }

    /** The saved orders of the type (0 sale, 1 refund) that are settled, newest first. */
    static List<SALEORDERS> orders(int order_type) {
        // Clears the session cache so that the query sees the latest stored orders. Status 1
        // selects settled orders only, and sorting by Id descending puts the newest first.
        App.getInstance().getDaoSession().clear();
        return App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder()
                .where(SALEORDERSDao.Properties.Status.eq(1), SALEORDERSDao.Properties.Order_type.eq(order_type))
                .orderDesc(SALEORDERSDao.Properties.Id).list();
    }
}
