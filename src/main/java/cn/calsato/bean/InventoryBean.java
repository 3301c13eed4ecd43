/*
 * Groups a list of strings, one PRODUCTS value held as the category and a list of PRODUCTS. Every
 * field is null until its setter runs, and the setters keep the given list reference as it is.
 */
package cn.calsato.bean;

import cn.calsato.entity.PRODUCTS;

import java.util.List;

public class InventoryBean {
    private List<String> inventorys;
    private PRODUCTS category;
    private List<PRODUCTS> products;

    public List<String> getInventorys() {
        return inventorys;
    }

    public void setInventorys(List<String> inventorys) {
        this.inventorys = inventorys;
    }

    public PRODUCTS getCategory() {
        return category;
    }

    public void setCategory(PRODUCTS category) {
        this.category = category;
    }

    public List<PRODUCTS> getProducts() {
        return products;
    }

    public void setProducts(List<PRODUCTS> products) {
        this.products = products;
    }
}
