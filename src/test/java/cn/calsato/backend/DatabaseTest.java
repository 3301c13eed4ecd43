/*
 * Checks that the app's database helpers share one store: once the started app reports its
 * database open, a cashier record and its id are put in place, a login log is written, and
 * checkShift is asked twice, before and after logout, through its callback.
 */
package cn.calsato.backend;

import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calsato.App;
import cn.calsato.Run;
import cn.calsato.db.USERLOGSDBUtils;
import cn.calsato.entity.USERS;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void begin() throws Exception {
        Fresh.begin();
    }

    @After
    public void end() throws Exception {
        Fresh.end();
    }

    /**
     * The splash opens the encrypted database through App.setDatabase; a cashier's login log
     * written by USERLOGSDBUtils.login is read back by checkShift as an open shift, and once
     * logout has closed it, as a handed-over one.
     */
    @Test
    public void loginLogWrittenByOneHelperIsReadBackByAnother() throws Exception {
        Run.start();
        // Polls for up to 20 seconds until the app reports itself loaded; inserting before that
        // would find no open database.
        Run.until("database open", 20, () -> App.getInstance().isIfapploaded());
        // The user id 7 set here is the same one stored under HAWK_USER_ID below.
        USERS user = new USERS();
        user.setCompany_id(100L);
        user.setOutlet_id(100L);
        user.setUser_id(7L);
        user.setUsername("cashier1");
        App.getInstance().getDaoSession().getUSERSDao().insert(user);
        Hawk.put("HAWK_USER_ID", 7L);
        App.getInstance().setLogintime("2024-05-01 09:00:00");
        USERLOGSDBUtils.getInstance().login();

        // checkShift answers through a callback, so a one-slot holder carries the answer out; null
        // means no answer yet.
        Boolean[] shifted = new Boolean[1];
        USERLOGSDBUtils.getInstance().checkShift(ifchecked -> shifted[0] = ifchecked);
        Run.until("open shift read", 10, () -> shifted[0] != null);
        // false is the shift left open by login; after logout the same question must answer true.
        assertEquals(false, shifted[0]);

        USERLOGSDBUtils.getInstance().logout("2024-05-01 18:00:00", "S001");
        // Cleared so the next wait cannot pass on the first answer still held in the slot.
        shifted[0] = null;
        USERLOGSDBUtils.getInstance().checkShift(ifchecked -> shifted[0] = ifchecked);
        Run.until("closed shift read", 10, () -> shifted[0] != null);
        assertEquals(true, shifted[0]);
    }
}
