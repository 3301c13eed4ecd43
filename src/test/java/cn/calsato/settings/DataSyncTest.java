/*
 * Checks that the settings screen's data sync downloads only the chosen table. A product and a
 * member are deleted from the local database and only 商品 is synced. Afterwards the product is back
 * while the member is still missing.
 */
package cn.calsato.settings;

import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.CUSTOMERSDao;
import cn.calsato.entity.DaoSession;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SettingsActivity;

import static org.junit.Assert.assertEquals;

/**
 * 数据同步: the chosen tables are downloaded again from the back office, the others stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {
    /**
     * Kept in a field so the teardown can pass it on after the test.
     */
    private MainActivity main;

    @After
    public void end() throws Exception {
        Ui.destroy(main);
        Run.end();
    }

    private static long products(long productId) {
        DaoSession session = App.getInstance().getDaoSession();
        // Clearing the session first means no entity cached before the sync is used for the count.
        session.clear();
        return session.getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Product_id.eq(productId)).count();
    }

    private static long customers(long customerId) {
        DaoSession session = App.getInstance().getDaoSession();
        session.clear();
        return session.getCUSTOMERSDao().queryBuilder().where(CUSTOMERSDao.Properties.Customer_id.eq(customerId)).count();
    }

    @Test
    public void chosenTablesAreDownloadedAgain() throws Exception {
        main = Run.login("admin");
        // the local copies of a product and of a member get lost
        DaoSession session = App.getInstance().getDaoSession();
        // Deleted straight in the database without detaching cached entities, so the count helpers
        // clear the session themselves.
        session.getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Product_id.eq(1002L)).buildDelete().executeDeleteWithoutDetachingEntities();
        session.getCUSTOMERSDao().queryBuilder().where(CUSTOMERSDao.Properties.Customer_id.eq(202L)).buildDelete().executeDeleteWithoutDetachingEntities();
        assertEquals(0, products(1002));

        Ui.click(main, "设置");
        SettingsActivity settings = Run.next(SettingsActivity.class, 10);
        RecyclerView pages = settings.findViewById(R.id.rv_settings);
        // Scrolling to the end lays out the 数据同步 entry so it can be clicked.
        pages.scrollToPosition(pages.getAdapter().getItemCount() - 1);
        Ui.click(settings, "数据同步");
        Ui.click(settings, "商品");
        Ui.click(settings, "同步");
        // The sync is done once the success toast shows, within 15 s.
        Run.until("synced", 15, () -> "数据同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, products(1002));
        // Members were not chosen, so member 202 stays deleted.
        assertEquals(0, customers(202));
    }
}
