package cn.calsato.backend;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.Map;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.GoodsAdapter;
import cn.calsato.ui.fragment.GoodsFragment;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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
            pass(50);
            return condition.call();
        });
    }

    /** Taps a view after the double-tap guard of the previous tap has passed. */
    static void tap(View view) throws Exception {
        Thread.sleep(1050);
        view.performClick();
        Run.until("tap", 5, () -> true);
    }

    /** The quick keys of the first shop window page. */
    static RecyclerView quickKeys(MainActivity main) throws Exception {
        GoodsFragment goods = (GoodsFragment) MainActivity.fragments.get(0);
        RecyclerView keys = (RecyclerView) goods.getView().findViewById(R.id.rv_goods);
        Run.until("quick keys", 20, () -> ((GoodsAdapter) keys.getAdapter()).getList().size() > 0);
        return keys;
    }

    /** The quick key row of the product, laid out on screen. */
    static View quickKey(MainActivity main, String productId) throws Exception {
        RecyclerView keys = quickKeys(main);
        int at = -1;
        GoodsAdapter adapter = (GoodsAdapter) keys.getAdapter();
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (productId.equals(adapter.getList().get(i).getProduct_id())) {
                at = i;
            }
        }
        final int position = at;
        until("quick key " + productId, 10, () -> {
            layout(main);
            return keys.findViewHolderForAdapterPosition(position) != null;
        });
        return keys.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Posts a form to the server, as another client of the shop does, and returns its answer. */
    static JsonObject post(String path, Map<String, String> fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            form.add(field.getKey(), field.getValue());
        }
        Request request = new Request.Builder().url(Run.backend().url() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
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
        Field db = Run.backend().getClass().getDeclaredField("db");
        db.setAccessible(true);
        synchronized (Run.backend()) {
            for (JsonElement row : ((JsonObject) db.get(Run.backend())).getAsJsonArray(collection)) {
                if (row.getAsJsonObject().get(key).getAsString().equals(keyValue)) {
                    row.getAsJsonObject().add(field, value);
                    return;
                }
            }
        }
        throw new AssertionError("no " + collection + " with " + key + " " + keyValue);
    }
}
