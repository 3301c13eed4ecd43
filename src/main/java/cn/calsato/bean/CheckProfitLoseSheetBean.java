/*
 * Groups the products of one stocktaking result bucket with their counted and book quantities. The
 * lists have only getters, so callers fill them through the returned list objects. Keeping the
 * three lists the same length is up to whoever adds to them.
 */
package cn.calsato.bean;

import cn.calsato.entity.PRODUCTS;

import java.util.ArrayList;
import java.util.List;

/**
 * One bucket of the stocktaking profit/loss sheet (no difference, profit, loss, leak or newly
 * added). The three lists are index-aligned: the product at index i was counted as inventorys[i]
 * against a book stock of stocklist[i]. They start empty, so callers can add to them at once.
 */
public class CheckProfitLoseSheetBean {

    private String category;
    private List<PRODUCTS> products = new ArrayList<>();
    private List<String> inventorys = new ArrayList<>();
    private List<String> stocklist = new ArrayList<>();

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<PRODUCTS> getProducts() {
        return products;
    }

    public List<String> getInventorys() {
        return inventorys;
    }

    public List<String> getStocklist() {
        return stocklist;
    }
}
