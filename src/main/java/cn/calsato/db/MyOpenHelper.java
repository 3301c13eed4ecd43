/*
 * Opens the app's greenDAO database and keeps stored rows through MigrationHelper when the schema
 * version changes. onUpgrade gives MigrationHelper listeners that drop and create all DaoMaster
 * tables, plus the list of DAOs whose rows are carried across.
 */
package cn.calsato.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.calsato.entity.CUSTOMERCHANGESDao;
import cn.calsato.entity.CUSTOMERSDao;
import cn.calsato.entity.DaoMaster;
import cn.calsato.entity.EMPLOYEESDao;
import cn.calsato.entity.PAYRECORDSDao;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.entity.SHIFTRECORDSDao;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.entity.STOCKSDao;
import cn.calsato.entity.TASTESDao;
import cn.calsato.entity.USERLOGSDao;
import cn.calsato.entity.USERSDao;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app database. A schema upgrade keeps the stored rows: MigrationHelper copies every
 * table aside, recreates all tables of the new schema and copies the columns that still exist
 * back.
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    /**
     * DaoMaster.OpenHelper creates all tables when the database file is first made; name is the
     * database file name.
     */
    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Runs for any version change without looking at oldVersion or newVersion, so every upgrade
     * goes through the same copy-and-recreate step.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Only the DAOs listed at the end have their rows copied; a table missing from that list
        // comes back empty after the drop and create.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, CUSTOMERSDao.class, CUSTOMERCHANGESDao.class, EMPLOYEESDao.class, PAYRECORDSDao.class, PRODUCTSDao.class
                , SALEORDERITEMSDao.class, SALEORDERSDao.class, SETTINGSDao.class, SHIFTRECORDSDao.class
                , SHOPPINGCARTSDao.class, STOCKSDao.class, TASTESDao.class, USERLOGSDao.class, USERSDao.class);
    }
}
