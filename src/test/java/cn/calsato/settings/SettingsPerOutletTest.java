/*
 * Logs in at 总店, saves a header and turns the cash box on, then logs in at 西湖分店 to find the
 * defaults and restore the shop window from the back office, and finally returns to 总店 to find its
 * own values again. settings and main are fields so leave can destroy each outlet's screens before
 * the next relogin, and @After can do so again if a step fails.
 */
package cn.calsato.settings;

import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each outlet keeps its own settings on this device: what is saved at 总店 is not what 西湖分店
 * finds, and 总店 reads it back at its next login; an outlet without a shop window at the back
 * office restores the default one.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPerOutletTest {
    private MainActivity main;
    private SettingsActivity settings;

    /**
     * Settings is destroyed before main; either may be null or already destroyed, which Ui.destroy
     * skips.
     */
    @After
    public void end() throws Exception {
        Ui.destroy(settings);
        Ui.destroy(main);
        Run.end();
    }

    /**
     * Opens 设置 from the current cashier screen and waits for the settings activity.
     */
    private SettingsActivity openSettings() throws Exception {
        Ui.click(main, "设置");
        return Run.next(SettingsActivity.class, 10);
    }

    /** The user is done with this outlet: its screens close. */
    private void leave() {
        // Closing both screens ends their subscriptions before another outlet logs in.
        Ui.destroy(settings);
        Ui.destroy(main);
    }

    @Test
    public void settingsAreKeptPerOutlet() throws Exception {
        main = Run.login("admin");
        settings = openSettings();
        Ui.click(settings, "页眉");
        Ui.answer("总店欢迎您");
        Ui.click(settings, "保存");
        // Ui.setting reads the row of the outlet now logged in, so this checks 总店's row.
        Run.until("header saved", 10, () -> Ui.setting("PRINTER_RCP").contains("总店欢迎您"));
        Ui.click(settings, "钱箱设置");
        Ui.switchOn(settings.findViewById(R.id.s_cashbox));
        // The exact JSON is compared, so any extra field in the cash box row breaks the match.
        Run.until("cash box saved", 10, () -> "{\"cashbox\":1}".equals(Ui.setting("CASHBOX_OPTION")));
        leave();

        main = Ui.relogin("西湖分店", "cashier2");
        settings = openSettings();
        // 西湖分店 shows the default header, not the one 总店 saved.
        assertEquals("欢迎光临", ((TextView) settings.findViewById(R.id.tv_headervalue)).getText().toString());
        Ui.click(settings, "钱箱设置");
        assertFalse(((CompoundButton) settings.findViewById(R.id.s_cashbox)).isChecked());
        Ui.click(settings, "橱窗设置");
        Ui.click(settings, "从后台恢复");
        Run.until("default shop window", 10, () -> {
            // The restored window must hold one category, 临时橱窗, with no goods.
            ShopWindowSettingBean window = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(Ui.setting("QUICKKEYS")), ShopWindowSettingBean.class);
            return window.getQuickkeys().size() == 1 && window.getQuickkeys().get(0).getCategoryBeanMap().containsKey("临时橱窗")
                    && window.getQuickkeys().get(0).getCategoryBeanMap().get("临时橱窗").isEmpty();
        });
        leave();

        main = Ui.relogin("总店", "admin");
        settings = openSettings();
        // Back at 总店 both the header and the cash box switch read as saved.
        assertEquals("总店欢迎您", ((TextView) settings.findViewById(R.id.tv_headervalue)).getText().toString());
        Ui.click(settings, "钱箱设置");
        assertTrue(((CompoundButton) settings.findViewById(R.id.s_cashbox)).isChecked());
    }
}
