/*
 * Holds one stocktaking order: its number, audit status and three parallel lists. Nothing keeps
 * the lists the same length or non-null. The setters keep the given list objects, so a caller that
 * changes a list afterwards changes the bean too. Serializing the bean also serializes every
 * PRODUCTS in products.
 */
package cn.calsato.bean;

import cn.calsato.entity.PRODUCTS;

import java.io.Serializable;
import java.util.List;

/**
 * One local stocktaking order. It is kept in Hawk and passed to InventoryActivity as an Intent
 * extra, so it is Serializable. The three lists are index-aligned: the product at index i was
 * counted as changelist[i] against a book stock of stocklist[i].
 */
public class InventoryListBean implements Serializable {

    private String inventory_no;
    /**
     * 0 = not audited, 1 = audited.
     */
    private int status;
    private List<PRODUCTS> products;
    /**
     * Counted quantities as text, one per product; the differences from stocklist are not stored.
     */
    private List<String> changelist;
    private List<String> stocklist;

    public String getInventory_no() {
        return inventory_no;
    }

    public void setInventory_no(String inventory_no) {
        this.inventory_no = inventory_no;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<PRODUCTS> getProducts() {
        return products;
    }

    public void setProducts(List<PRODUCTS> products) {
        this.products = products;
    }

    public List<String> getChangelist() {
        return changelist;
    }

    public void setChangelist(List<String> changelist) {
        this.changelist = changelist;
    }

    public List<String> getStocklist() {
        return stocklist;
    }

    public void setStocklist(List<String> stocklist) {
        this.stocklist = stocklist;
    }
}
