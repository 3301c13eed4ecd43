/*
 * Checks the member photo path. The till opens the gallery for a result, and the test answers with
 * a large PNG it writes itself. The app must then upload a JPEG that the backend keeps and serves
 * over HTTP.
 */
package cn.calsato.members;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.start.Door;
import cn.calsato.ui.activity.MainActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    @After
    public void end() throws Exception {
        Door.end();
    }

    /**
     * With 张三 on the sale, tapping his photo opens the gallery; the picture chosen is
     * compressed and uploaded, and the server keeps it as his photo at the address the app shows
     * it from.
     */
    @Test
    public void pickAndUploadMemberPhoto() throws Exception {
        MainActivity main = Desk.login("admin");
        Desk.pick(main, "V0001");
        View photo = main.findViewById(R.id.fl_customerheadimage);
        // Waits for both the photo frame and main.customerBean, so the tap acts on a loaded
        // member.
        Desk.until("member photo shown", 10, () -> photo.getVisibility() == View.VISIBLE && main.customerBean != null);
        Desk.tap(main.findViewById(R.id.iv_customer));
        // Robolectric records the started activity instead of running a gallery; that recorded
        // intent is answered below with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picture = new File(main.getCacheDir(), "gallery.png");
        // A 1600 by 1200 picture written as a lossless PNG stands in for the gallery pick.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Polls the first member in the backend's data until its img_url names the uploaded file.
        Desk.until("photo kept by the server", 15, () -> "100-100-201.jpg".equals(
                Run.backend().data().getAsJsonArray("customers").get(0).getAsJsonObject().get("img_url").getAsString()));
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(Run.backend().url() + "100-100-201.jpg").build()).execute()) {
            assertEquals(200, image.code());
            byte[] jpeg = image.body().bytes();
            // The served bytes must be non-empty, smaller than the picked PNG, and begin with FF
            // D8, the JPEG start-of-image marker.
            assertTrue("a compressed JPEG", jpeg.length > 0 && jpeg.length < picture.length() && (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8);
        }
    }
}
