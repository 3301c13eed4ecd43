/*
 * Feeds flavor and charging (add-on) lists to UI adapters. The lists come either from TASTES rows
 * filtered by company, outlet, del_flag 0 and taste_type (0 for flavors, 1 for chargings), or from
 * JSON held in a product's cust_prop fields. The database lookups run through greenDAO Rx and
 * deliver results on the main thread; the cust_prop1 variant runs synchronously on the caller's
 * thread.
 */
package cn.calsato.db;

import android.text.TextUtils;

import cn.calsato.App;
import cn.calsato.bean.AdditivesBean;
import cn.calsato.bean.TastesBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.TASTES;
import cn.calsato.entity.TASTESDao;
import cn.calsato.ui.adapter.ChargingsAdapter;
import cn.calsato.ui.adapter.ChooseFlavorsAdapter;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.rx.RxDao;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TASTESDBUtils {


    private TASTESDao tastesDao = App.getInstance().getDaoSession().getTASTESDao();
    private RxDao<TASTES, Long> rxtastesDao = tastesDao.rx();


    private static TASTESDBUtils instance;


    public static TASTESDBUtils getInstance() {
        if (instance == null) {
            synchronized (TASTESDBUtils.class) {
                if (instance == null) {
                    instance = new TASTESDBUtils();
                }
            }
        }
        return instance;
    }


    /**
     * Loads non-deleted flavors (taste_type 0) into a ChargingsAdapter; the list may be empty.
     */
    public void getFlavors(final ChargingsAdapter flavorsAdapter) {

        tastesDao.queryBuilder()
                .where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id)
                        , TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                        , TASTESDao.Properties.Del_flag.eq(0)
                        , TASTESDao.Properties.Taste_type.eq(0)
                ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TASTES>>() {
            @Override
            public void call(List<TASTES> tastesList) {
                flavorsAdapter.updateData(tastesList);
            }
        });
    }

    /**
     * Same filter as the flavor query, but with taste_type 1 for chargings.
     */
    public void getChargings(final ChargingsAdapter chargingsAdapter) {

        tastesDao.queryBuilder()
                .where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id)
                        , TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                        , TASTESDao.Properties.Del_flag.eq(0)
                        , TASTESDao.Properties.Taste_type.eq(1)
                ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TASTES>>() {
            @Override
            public void call(List<TASTES> tastesList) {
                chargingsAdapter.updateData(tastesList);
            }
        });
    }

    /**
     * Builds the flavor groups from the JSON in cust_prop2; each group's values are comma separated
     *
     * @param flavorsAdapter
     * @param cust_prop2
     */
    public void getFlavors(final ChooseFlavorsAdapter flavorsAdapter, final String cust_prop2) {

        tastesDao.queryBuilder()
                .where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id)
                        , TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                        , TASTESDao.Properties.Del_flag.eq(0)
                        , TASTESDao.Properties.Taste_type.eq(0)
                ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TASTES>>() {
            @Override
            public void call(List<TASTES> tastesList) {
                // A null or empty cust_prop2 leaves the adapter untouched, so it keeps its
                // previous data.
                if (!TextUtils.isEmpty(cust_prop2)) {

                    List<List<TASTES>> groupList = new ArrayList<List<TASTES>>();
                    Type type = new TypeToken<List<TastesBean>>() {
                    }.getType();
                    // Expects a JSON array of objects, each carrying a comma-separated values
                    // string and a tag.
                    List<TastesBean> tempList = (List<TastesBean>) GsonUtils.fromJsonString(cust_prop2, type);

                    for (int i = 0; i < tempList.size(); i++) {
                        List<TASTES> childList = new ArrayList<TASTES>();
                        // Each comma-separated value becomes one flavor, e.g. values "hot,mild"
                        // give two TASTES named "hot" and "mild" in one group.
                        String[] spliter = tempList.get(i).getValues().split(",");
                        for (int j = 0; j < spliter.length; j++) {
                            TASTES tastes = new TASTES();
                            tastes.setTaste_type(0);
                            tastes.setTaste_name(spliter[j]);
                            // create_date is reused to carry the group's tag, so each built flavor
                            // remembers which group it came from.
                            tastes.setCreate_date(tempList.get(i).getTag());
                            childList.add(tastes);
                        }
                        groupList.add(childList);
                    }
                    // The two lists are parallel: groupList.get(i) holds the flavors built from
                    // tempList.get(i).
                    flavorsAdapter.updateData(groupList, tempList);
                }
            }
        });
    }

    /**
     * Builds the chargings from the JSON in cust_prop1; a missing or non-numeric price becomes "0"
     *
     * @param chargingsAdapter
     * @param cust_prop1
     */
    public void getChargings(ChargingsAdapter chargingsAdapter, String cust_prop1) {
        // A null or empty cust_prop1 leaves the adapter unchanged.
        if (!TextUtils.isEmpty(cust_prop1)) {
            Type type = new TypeToken<List<AdditivesBean>>() {
            }.getType();
            List<AdditivesBean> tempList = (List<AdditivesBean>) GsonUtils.fromJsonString(cust_prop1, type);
            List<TASTES> tastesList = new ArrayList<TASTES>();
            for (int i = 0; i < tempList.size(); i++) {
                TASTES tastes = new TASTES();
                tastes.setTaste_name(tempList.get(i).getName());
                // A price is kept only if it is non-empty and passes StringUtils.isNumeric; e.g.
                // "5" stays "5", while "" or "abc" becomes "0".
                if (!TextUtils.isEmpty(tempList.get(i).getPrice()) && StringUtils.isNumeric(tempList.get(i).getPrice())) {
                    tastes.setPrice(tempList.get(i).getPrice() + "");
                } else {
                    tastes.setPrice("0");
                }
                // Type 1 matches the taste_type the database query uses for chargings.
                tastes.setTaste_type(1);
                tastesList.add(tastes);
            }
            chargingsAdapter.updateData(tastesList);


        }
    }
}
