package cn.calsato.cashier;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.blankj.rxbus.RxBus;

import cn.calsato.App;
import cn.calsato.bean.CASHBOX_OPTIONBean;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.Run;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SplashActivity;
import cn.calsato.utils.Utils;
import cn.droidlover.xdroidmvp.net.XApi;

/**
 * What a cashier does on the screens under test: taps that wait out the one-second double-tap
 * guard, taps on list rows once the window is laid out, the Enter key of a scan gun.
 */
final class Till {
    private Till() {
    }

    /** Lays the window out at tablet size so lists bind their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
    }

    /** Taps a view after the double-tap guard of the previous tap has passed. */
    static void tap(View view) throws Exception {
        Thread.sleep(1050);
        view.performClick();
        Run.until("tap", 5, () -> true);
    }

    /** Taps the row at the position of a list shown in the activity's window. */
    static void tapRow(Activity activity, RecyclerView list, int position) throws Exception {
        layout(activity);
        Run.until("row " + position, 10, () -> {
            layout(activity);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Types the code into the field and ends it with Enter, as a scan gun does. */
    static void scan(TextView field, String code) {
        field.setText(code);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The cart lines as the cashier screen shows them. */
    static List<SHOPPINGCARTS> cart(MainActivity main) {
        return main.getShopCartAdapter().getShoppingcarts();
    }

    /** The cart lines stored in the database. */
    static List<SHOPPINGCARTS> storedCart() {
        App.getInstance().getDaoSession().clear();
        return App.getInstance().getDaoSession().getSHOPPINGCARTSDao().loadAll();
    }

    /**
     * The receipt printer set to the network printer stand-in and the cash box option, saved as
     * the settings screens save them.
     */
    static void useNetworkPrinter(boolean cashbox) throws Exception {
        final String port = Run.printer().getPort() + "";
        PRINTER_RCPBean printer_rcp = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getPrinter_rcp()), PRINTER_RCPBean.class);
        printer_rcp.getPrinter().setDefault_printer("wifi");
        printer_rcp.getPrinter().setIp("127.0.0.1");
        printer_rcp.getPrinter().setPort(port);
        SETTINGSDBUtils.getInstance().savePrinter_RCP(printer_rcp);
        CASHBOX_OPTIONBean cashbox_optionBean = new CASHBOX_OPTIONBean();
        cashbox_optionBean.setCashbox(cashbox ? 1 : 0);
        SETTINGSDBUtils.getInstance().saveCASHBOX_OPTION(cashbox_optionBean, null);
        Run.until("printer saved", 10, () -> port.equals(App.getInstance().getPrinter_rcp().getPrinter().getPort())
                && App.getInstance().getCashbox_optionBean().getCashbox() == (cashbox ? 1 : 0));
    }

    /** The windows shown (dialogs too), the topmost first. */
    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> list = new ArrayList<>((List<View>) views.get(instance));
        Collections.reverse(list);
        List<View> shown = new ArrayList<>();
        for (View v : list) {
            if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) {
                shown.add(v);
            }
        }
        return shown;
    }

    /** Waits up to 10 s for a shown view with the id, in the topmost window holding one. */
    @SuppressWarnings("unchecked")
    static <T extends View> T await(int id) throws Exception {
        final View[] found = new View[1];
        Run.until("view " + id, 10, () -> {
            for (View root : windows()) {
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
            View root = list.getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1280, 800);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Ends what a test's run of the app leaves in this JVM, as the end of the app's process would:
     * its screens, its sockets, the bus callbacks of its screens, the database helpers bound to
     * its database and the online flag. Robolectric makes a new App for the next test, but static
     * state stays.
     */
    static void end() throws Exception {
        for (Activity activity : Utils.getActivityList()) {
            activity.finish();
        }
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
    }
}
