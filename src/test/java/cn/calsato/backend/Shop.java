/*
 * Shared helpers for acting on the till and on the local backend. UI helpers advance Robolectric's
 * main looper, while taps and destruction also sleep in real time. Server-side helpers post forms
 * with a fresh OkHttp client or edit the backend's JSON store through reflection. Screen helpers
 * read the app's static activity and fragment lists, which Fresh resets between tests.
 */
package cn.calsato.backend;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.GoodsAdapter;
import cn.calsato.utils.Utils;
import cn.droidlover.xdroidmvp.net.XApi;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a cashier does on the till, and what the shop's back office does on the server: taps that
 * wait out the one-second double-tap guard, list rows tapped once laid out, forms posted to the
 * server, records the back office changes.
 */
final class Shop {
    private Shop() {
    }

    /** Lays the window out at tablet size so lists bind their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exactly 1280 by 800; without a measured, laid-out window the RecyclerView binds no rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
    }

    /** Lets the given milliseconds pass on the main looper (frames, animations, delayed posts). */
    static void pass(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Like Run.until, but lets time pass on the main looper while it waits. */
    static void until(String what, int seconds, Callable<Boolean> condition) throws Exception {
        Run.until(what, seconds, () -> {
            // Each check first advances the main looper by 50 ms, so delayed posts and animations
            // move on while the wait runs.
            pass(50);
            return condition.call();
        });
    }

    /** Taps a view after the double-tap guard of the previous tap has passed. */
    static void tap(View view) throws Exception {
        // Real time, not looper time: 1050 ms clears a one-second guard with 50 ms to spare.
        Thread.sleep(1050);
        view.performClick();
        Run.until("tap", 5, () -> true);
    }

    /** The quick keys of the first shop window page. */
    static RecyclerView quickKeys(MainActivity main) throws Exception {
        // MainActivity.fragments is static, so the wait also requires the first fragment to belong
        // to this activity and to have its view.
        until("shop window", 20, () -> MainActivity.fragments.size() > 0 && MainActivity.fragments.get(0).getActivity() == main
                && MainActivity.fragments.get(0).getView() != null);
        RecyclerView keys = (RecyclerView) MainActivity.fragments.get(0).getView().findViewById(R.id.rv_goods);
        until("quick keys", 20, () -> ((GoodsAdapter) keys.getAdapter()).getList() != null && ((GoodsAdapter) keys.getAdapter()).getList().size() > 0);
        return keys;
    }

    /** The quick key row of the product, laid out on screen. */
    static View quickKey(MainActivity main, String productId) throws Exception {
        RecyclerView keys = quickKeys(main);
        int at = -1;
        GoodsAdapter adapter = (GoodsAdapter) keys.getAdapter();
        // No break, so the last matching row wins; with no match the position stays -1 and no row
        // can be found for it.
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (productId.equals(adapter.getList().get(i).getProduct_id())) {
                at = i;
            }
        }
        final int position = at;
        until("quick key " + productId, 10, () -> {
            // Laid out again on every poll so the row gets bound once it is in range.
            layout(main);
            return keys.findViewHolderForAdapterPosition(position) != null;
        });
        return keys.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Destroys the activities the app has finished, as Android does soon after: once the main
     * thread has run what was posted to it before.
     */
    static void destroyFinished() throws Exception {
        // The real-time pause lets background threads post their work; pass(0) then runs what is
        // due before any onDestroy.
        Thread.sleep(200);
        pass(0);
        for (Activity activity : Utils.getActivityList()) {
            // Only screens already finishing and not yet destroyed, so a second call does not
            // destroy anything twice.
            if (activity.isFinishing() && !activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
    }

    /**
     * Run.login, then the screens the logins finished are destroyed, as Android does while the
     * cashier screen shows.
     */
    static MainActivity login(String cashier) throws Exception {
        MainActivity main = Run.login(cashier);
        destroyFinished();
        return main;
    }

    /**
     * The cashier login the app has gone back to, once the till it left is destroyed and the
     * app, marked offline by the till's closed message socket, has found the network again
     * through a new probe.
     */
    static Login_UserActivity backAtLogin() throws Exception {
        Login_UserActivity user = Run.next(Login_UserActivity.class, 30);
        Field probe = App.class.getDeclaredField("webSocketGETNOTIFYjudgenetworkstatus");
        probe.setAccessible(true);
        // The probe before destruction; a different object later shows that a new probe was
        // opened.
        Object before = probe.get(App.getInstance());
        destroyFinished();
        until("online again", 20, () -> probe.get(App.getInstance()) != before && XApi.ifusenetwork);
        return user;
    }

    /** The line breaks under the app's two websockets (the message socket and the probe). */
    static void breakSockets() throws Exception {
        // Each socket is cancelled at once, as a broken line would drop it, instead of being
        // closed.
        for (String name : new String[]{"webSocketGETNOTIFY", "webSocketGETNOTIFYjudgenetworkstatus"}) {
            Field socket = App.class.getDeclaredField(name);
            socket.setAccessible(true);
            ((WebSocket) socket.get(App.getInstance())).cancel();
        }
    }

    /** Posts a form to the server, as another client of the shop does, and returns its answer. */
    static JsonObject post(String path, Map<String, String> fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            form.add(field.getKey(), field.getValue());
        }
        // The URL comes from the backend, so this request also goes through the default
        // ProxySelector and is recorded by Fresh.
        Request request = new Request.Builder().url(Run.backend().url() + path).post(form.build()).build();
        // try-with-resources closes the response; the body must parse as one JSON object.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The app's login token. */
    static String token() {
        return App.getInstance().getLoginModel().getData().getToken();
    }

    /**
     * Changes a record the server keeps, as the shop's back office does: sets field to value in
     * the first row of the collection whose key has the given text.
     */
    static void backOffice(String collection, String key, String keyValue, String field, JsonElement value) throws Exception {
        // The edit is made while holding the backend object's monitor.
        synchronized (Run.backend()) {
            for (JsonElement row : db().getAsJsonArray(collection)) {
                // Keys are compared as text, so a numeric 100 matches "100"; only the first
                // matching row changes.
                if (row.getAsJsonObject().get(key).getAsString().equals(keyValue)) {
                    row.getAsJsonObject().add(field, value);
                    return;
                }
            }
        }
        // Reached only when no row matched, including when the collection is empty.
        throw new AssertionError("no " + collection + " with " + key + " " + keyValue);
    }

    private static JsonObject db() throws Exception {
        // The store is read through the backend's private db field on each call.
        Field db = Run.backend().getClass().getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(Run.backend());
    }
}
