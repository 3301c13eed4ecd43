/*
 * Puts outlets in ascending numeric id order with an in-place bubble sort.
 */
package cn.calsato.utils;

import cn.calsato.net.model.GetPassportModel;

import java.util.List;

/**
 * Sorting of the outlet lists.
 */
public class SortUtils {

    /**
     * Sorts the outlets in place by outlet id, smallest first, comparing the ids as numbers, and
     * returns the same list.
     */
    public static List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> bubbleSort(List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outlets) {
        // An empty list gives size() - 1 = -1, so the loops never run.
        for (int i = 0; i < outlets.size() - 1; i++) {
            for (int j = 0; j < outlets.size() - 1 - i; j++) {
                // Ids are parsed on every comparison, so "9" sorts before "10"; equal ids are
                // never swapped and keep their order; a non-numeric id throws
                // NumberFormatException.
                if (Long.parseLong(outlets.get(j).getOutlet_id()) > Long.parseLong(outlets.get(j + 1).getOutlet_id())) {
                    GetPassportModel.DataBean.LoginedOutletBean.OutletsBean temp = outlets.get(j);
                    outlets.set(j, outlets.get(j + 1));
                    outlets.set(j + 1, temp);
                }
            }
        }
        return outlets;
    }
}
