/*
 * Tests the update check in the all-functions panel against the stub back office. publish writes
 * an update_info object into the server's private db field by reflection, and dialogTitled polls
 * the most recent alert dialog until its title matches. Three rounds follow. With nothing
 * published, the dialog reports that the app is up to date. With version 1.1 and a missing
 * package, the offer appears and the download fails. With a fetchable URL, the download ends in an
 * install intent.
 */
package cn.calsato.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.ui.activity.MainActivity;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 检查更新 in 全部功能: the update info file at the back office names the latest version; the same
 * version as installed says so, a newer one offers the update and its download, and a package
 * downloaded goes to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateCheckTest {
    private MainActivity main;

    @After
    public void end() throws Exception {
        Ui.destroy(main);
        Run.end();
    }

    /** The back office publishes this update info file. */
    private static void publish(String version, String log, String size, String apk) throws Exception {
        BackendServer backend = Run.backend();
        // db is private to BackendServer, so it is reached by reflection, and setAccessible is
        // required before it is read.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JsonObject info = new JsonObject();
        info.addProperty("new_version", version);
        info.addProperty("apk_file_url", apk);
        info.addProperty("update_log", log);
        info.addProperty("target_size", size);
        info.addProperty("constraint", false);
        // Edits db while holding the backend's monitor; this only excludes code that synchronizes
        // on the same object.
        synchronized (backend) {
            ((JsonObject) db.get(backend)).add("update_info", info);
        }
    }

    private static AlertDialog dialogTitled(String title) throws Exception {
        // String.valueOf turns a missing title into "null" instead of throwing, so the poll keeps
        // waiting until the title matches.
        Run.until("dialog " + title, 10, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateInfoIsCheckedAndANewVersionOffered() throws Exception {
        // the installed app is version 1.0, as its manifest says
        main = Run.login("admin");

        Ui.tap(main.findViewById(R.id.b_allfunctions));
        Ui.shown(main, "检查更新");
        Run.shot(main, "allfunctions");
        Ui.click(main, "检查更新");
        // With no update_info published yet, the title shows the installed 1.0 and the message
        // reports 已是最新版本.
        AlertDialog latest = dialogTitled("当前版本：1.0");
        assertEquals("已是最新版本", ((TextView) latest.findViewById(android.R.id.message)).getText().toString());
        latest.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        publish("1.1", "修复交接班打印", "18.5M", Run.backend().url() + "apk/calsato-1.1.apk");
        Ui.tap(main.findViewById(R.id.b_allfunctions));
        Ui.click(main, "检查更新");
        AlertDialog offer = dialogTitled("当前版本1.0   是否升级到1.1？");
        // The message is the published size, a blank line, then the update log, in that order.
        assertEquals("新版本大小：18.5M\n\n修复交接班打印", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the package is not on the server: the download fails and says so
        Run.until("download failed", 10, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载失败"));
        // After the failed download, the offer still reads 暂不更新 on its negative button.
        assertTrue(offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString().equals("暂不更新"));

        // a package downloaded whole goes to the system installer as a content URI it may read
        publish("1.1", "修复交接班打印", "18.5M", Run.backend().url() + "updateinfo_android_pad.txt");
        Ui.tap(main.findViewById(R.id.b_allfunctions));
        Ui.click(main, "检查更新");
        // The second offer has the same title as the first, so dialogTitled alone could match the
        // old dialog; this waits for a different one first.
        Run.until("second offer", 10, () -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        dialogTitled("当前版本1.0   是否升级到1.1？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // Each poll takes the next started activity and keeps it only if it is an ACTION_VIEW, so
        // other intents are skipped. The one-element array lets the lambda store the match, and a
        // found intent is never overwritten by a later null.
        Run.until("installer", 10, () -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            install[0] = started != null && Intent.ACTION_VIEW.equals(started.getAction()) ? started : install[0];
            return install[0] != null;
        });
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
