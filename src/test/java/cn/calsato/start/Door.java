package cn.calsato.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;

/**
 * What a user does at the start and the logins: taps that wait out the one-second double-tap
 * guard, the outlet chosen at the cashier login, the texts a laid-out screen shows, and the back
 * office's changes to what the server keeps.
 */
final class Door {
    private Door() {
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

    /** Chooses the outlet, types the cashier and password and taps 登录, as at the cashier login. */
    static MainActivity cashierLogin(Login_UserActivity user, int outlet, String cashier, String password) throws Exception {
        ((Spinner) user.findViewById(R.id.sp_outlet)).setSelection(outlet);
        Run.type(user, R.id.actv_username, cashier);
        Run.type(user, R.id.et_password, password);
        tap(user.findViewById(R.id.b_login));
        return Run.next(MainActivity.class, 60);
    }

    /** Every text the laid-out window shows, in layout order. */
    static List<String> texts(Activity activity) {
        layout(activity);
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Changes a record the server keeps, as the shop's back office does: sets field to value in
     * the rows of the collection whose key has the given text.
     */
    static void backOffice(String collection, String key, String keyValue, String field, JsonElement value) throws Exception {
        Field db = Run.backend().getClass().getDeclaredField("db");
        db.setAccessible(true);
        synchronized (Run.backend()) {
            for (JsonElement row : ((JsonObject) db.get(Run.backend())).getAsJsonArray(collection)) {
                if (row.getAsJsonObject().get(key).getAsString().equals(keyValue)) {
                    row.getAsJsonObject().add(field, value);
                }
            }
        }
    }
}
