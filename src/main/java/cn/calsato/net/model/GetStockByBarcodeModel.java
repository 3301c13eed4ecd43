/*
 * Holds a stock lookup reply whose data is a list with one row per outlet, each giving names,
 * barcode, unit, stock and attribute text. Every value is a string taken exactly as sent, so rows
 * are shown as they come. A null list means there are no rows to show, and callers must check for
 * it before iterating.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * 功    能:按条码查询各门店库存
 * 使用:列表显示门店、商品、条码、单位、库存和属性
 */
public class GetStockByBarcodeModel extends BaseModel {

    /**
     * Null until it is set or filled from the reply, so callers check it before calling size() or
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String outlet_name;
        private String product_name;
        private String barcode;
        private String unit;
        /**
         * Stock is text, so a value such as "-2" or "3.5" passes through untouched. Parse it
         * before comparing or adding, since string comparison would put "10" before "9".
         */
        private String stock_qty; //库存
        /**
         * One free-text value. This class does not split it into separate attributes, and a null
         * value means there is nothing to show.
         */
        private String cust_prop; //颜色尺码等属性，为空时不显示

        public String getOutlet_name() {
            return outlet_name;
        }

        public void setOutlet_name(String outlet_name) {
            this.outlet_name = outlet_name;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getStock_qty() {
            return stock_qty;
        }

        public void setStock_qty(String stock_qty) {
            this.stock_qty = stock_qty;
        }

        public String getCust_prop() {
            return cust_prop;
        }

        public void setCust_prop(String cust_prop) {
            this.cust_prop = cust_prop;
        }
    }
}
