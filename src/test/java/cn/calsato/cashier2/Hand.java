package cn.calsato.cashier2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.activity.MainActivity;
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
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    /** Lays a view tree out at tablet size so lists bind their rows. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
    }

    /** The shown view whose text is the given text, in the newest window that has one. */
    static TextView text(String text) throws Exception {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).isShown()) {
                layout(roots.get(i));
                TextView found = find(roots.get(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    /** Waits until a window shows the text, then taps it (or the list row holding it). */
    static void tapText(String text) throws Exception {
        Run.until("text " + text, 10, () -> text(text) != null);
        View view = text(text);
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Taps a view after the one-second double-tap guard and lets the screen follow. */
    static void tap(View view) throws Exception {
        Thread.sleep(1050);
        view.performClick();
        Run.until("tap", 5, () -> true);
    }

    /** Taps the row at the position of a list shown in the activity's window. */
    static void tapRow(View root, RecyclerView list, int position) throws Exception {
        Run.until("row " + position, 10, () -> {
            layout(root);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        tap(list.findViewHolderForAdapterPosition(position).itemView);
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
        Run.until("printer saved", 10, () -> "wifi".equals(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()));
    }

    /** The bytes of the print jobs the printer stand-in received after the given count. */
    static String jobsAfter(int count) throws Exception {
        StringBuilder all = new StringBuilder();
        List<File> jobs = Run.printer().getJobs();
        for (int i = count; i < jobs.size(); i++) {
            all.append(new String(Files.readAllBytes(jobs.get(i).toPath()), "GBK"));
        }
        return all.toString();
    }

    /** Sells the quick key at the position of the shop window, paid in cash with the amount due. */
    static void sell(MainActivity main, int position) throws Exception {
        RecyclerView goods = main.findViewById(R.id.rv_goods);
        tapRow(main.getWindow().getDecorView(), goods, position);
        Run.until("cart", 10, () -> main.getShopCartAdapter().getShoppingcarts().size() > 0);
        tap(main.findViewById(R.id.b_settle));
        Run.until("settle", 10, () -> main.findViewById(R.id.b_checkout) != null && main.findViewById(R.id.b_checkout).isShown());
        tap(main.findViewById(R.id.b_checkout));
        Run.until("sold", 20, () -> main.getShopCartAdapter().getShoppingcarts().isEmpty());
    }
}
