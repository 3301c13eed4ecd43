/*
 * Plain data holders for a list of stock-change records and their line items. GetStockChangesModel
 * wraps one DataBean, which holds a list of StockChangesBean records. Each record has header
 * fields, a source warehouse, a target warehouse and a list of StockChangeItemsBean lines. Every
 * class has only private fields with get/set pairs and no logic, so nothing is checked, converted
 * or copied. Object and list fields stay null and numeric primitives stay 0 until set. Field names
 * keep their underscore keys, and any code that fills or reads these beans by name must match them
 * exactly.
 */
package cn.calsato.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功    能:获取当前门店的所有调拨单
 * 使用:获取当前门店的所有调拨单
 */
public class GetStockChangesModel extends BaseModel implements Serializable {

    /**
     * Null until setData runs, so readers must check it before reaching the stock change list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an instance of the outer model. Unlike the
     * outer class and the record beans, it does not declare Serializable.
     */
    public static class DataBean {

        private List<StockChangesBean> stock_changes;

        /**
         * Returns the stored list itself, so changes a caller makes to it are seen through this
         * bean. The result is null when no list was set.
         */
        public List<StockChangesBean> getStock_changes() {
            return stock_changes;
        }

        public void setStock_changes(List<StockChangesBean> stock_changes) {
            this.stock_changes = stock_changes;
        }

        /**
         * One stock-change document. The header fields, the two warehouse beans and the item list
         * are independent fields, and nothing here keeps them consistent with each other.
         */
        public static class StockChangesBean implements Serializable{
            //供应商名称
            private String supplier_name;
            //so：0,po:1
            private String stock_change_type;
            //日期
            private String trans_date;
            //数量
            private double total_qty;
            //调拨单id
            private long stock_change_id;
            //调拨单号
            private String stock_change_no;
            //类型。调拨单：0，盘点单：1，报损单：2，自用单：3
            private int status;

            /**
             * Line items of this document. The list is null until set and may be empty.
             */
            private List<StockChangeItemsBean> stock_change_items;

            public String getSupplier_name() {
                return supplier_name;
            }

            public void setSupplier_name(String supplier_name) {
                this.supplier_name = supplier_name;
            }

            public String getStock_change_type() {
                return stock_change_type;
            }

            public void setStock_change_type(String stock_change_type) {
                this.stock_change_type = stock_change_type;
            }

            public String getTrans_date() {
                return trans_date;
            }

            public void setTrans_date(String trans_date) {
                this.trans_date = trans_date;
            }

            /**
             * The total is a double, while each item's qty is held as text. No code here keeps the
             * total equal to the sum of the item quantities.
             */
            public double getTotal_qty() {
                return total_qty;
            }

            public void setTotal_qty(double total_qty) {
                this.total_qty = total_qty;
            }

            /**
             * The numeric id defaults to 0 when it was never set, so 0 cannot be told apart from a
             * missing id.
             */
            public long getStock_change_id() {
                return stock_change_id;
            }

            public void setStock_change_id(long stock_change_id) {
                this.stock_change_id = stock_change_id;
            }

            public String getStock_change_no() {
                return stock_change_no;
            }

            public void setStock_change_no(String stock_change_no) {
                this.stock_change_no = stock_change_no;
            }

            /**
             * Kept as an int and defaults to 0 when never set, which is the same value as its
             * first listed meaning.
             */
            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Null when the record was built without items.
             */
            public List<StockChangeItemsBean> getStock_change_items() {
                return stock_change_items;
            }

            public void setStock_change_items(List<StockChangeItemsBean> stock_change_items) {
                this.stock_change_items = stock_change_items;
            }

            /**
             * 目标仓库
             */
            private InWarehouseBean in_warehouse;

            /**
             * 源仓库
             */
            private OutWarehouseBean out_warehouse;

            /**
             * This accessor pair uses the camelCase name getInWarehouse, while the source side
             * uses getOut_warehouse. Code that reads both sides must call the two different names.
             */
            public InWarehouseBean getInWarehouse() {
                return in_warehouse;
            }

            public void setInWarehouse(InWarehouseBean in_warehouse) {
                this.in_warehouse = in_warehouse;
            }

            public OutWarehouseBean getOut_warehouse() {
                return out_warehouse;
            }

            public void setOut_warehouse(OutWarehouseBean out_warehouse) {
                this.out_warehouse = out_warehouse;
            }

            /**
             * Source warehouse of a record: a numeric outlet id, which defaults to 0, and a name,
             * which stays null if unset. The Javadoc values are sample data.
             */
            public static class OutWarehouseBean implements Serializable{
                /**
                 * outlet_id : 715
                 * outlet_name : test01
                 */
                private long outlet_id;
                private String outlet_name;


                public long getOutlet_id() {
                    return outlet_id;
                }

                public void setOutlet_id(long outlet_id) {
                    this.outlet_id = outlet_id;
                }

                public String getOutlet_name() {
                    return outlet_name;
                }

                public void setOutlet_name(String outlet_name) {
                    this.outlet_name = outlet_name;
                }
            }

            /**
             * Target warehouse. It holds the same two fields as OutWarehouseBean, but its
             * accessors are getOutletId and getOutletName rather than getOutlet_id and
             * getOutlet_name, so the two beans cannot be read through one accessor name.
             */
            public static class InWarehouseBean implements Serializable{
                /**
                 * outlet_id : 3
                 * outlet_name : 上海
                 */

                private long outlet_id;//门店id
                private String outlet_name;//门店名称.

                public String getOutletName() {
                    return outlet_name;
                }

                public void setOutletName(String outlet_name) {
                    this.outlet_name = outlet_name;
                }

                public long getOutletId() {
                    return outlet_id;
                }

                public void setOutletId(long outlet_id) {
                    this.outlet_id = outlet_id;
                }


            }

            /**
             * One product line of a document. Price and both quantity fields are Strings, so
             * callers must parse them before doing arithmetic. product_id is the only numeric
             * field and is 0 when unset.
             */
            public static class StockChangeItemsBean implements Serializable{
                /**
                 * Price is held as text exactly as it was set. No rounding or format is applied
                 * here.
                 */
                private String supply_price;
                private String book_qty;
                private String unit;
                private String category_name;
                private String cpvs;
                //产品id
                private long product_id;
                /**
                 * Quantity as text. A null or non-numeric value fails only in the caller that
                 * parses it.
                 */
                private String qty;
                private String product_name;
                private String barcode;

                public String getSupply_price() {
                    return supply_price;
                }

                public void setSupply_price(String supply_price) {
                    this.supply_price = supply_price;
                }

                public String getBook_qty() {
                    return book_qty;
                }

                public void setBook_qty(String book_qty) {
                    this.book_qty = book_qty;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public String getCategory_name() {
                    return category_name;
                }

                public void setCategory_name(String category_name) {
                    this.category_name = category_name;
                }

                public String getCpvs() {
                    return cpvs;
                }

                public void setCpvs(String cpvs) {
                    this.cpvs = cpvs;
                }

                public long getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(long product_id) {
                    this.product_id = product_id;
                }

                public String getQty() {
                    return qty;
                }

                public void setQty(String qty) {
                    this.qty = qty;
                }

                public String getProduct_name() {
                    return product_name;
                }

                public void setProduct_name(String product_name) {
                    this.product_name = product_name;
                }

                /**
                 * The barcode stays as text, so leading zeros in a code survive, which a numeric
                 * type would drop.
                 */
                public String getBarcode() {
                    return barcode;
                }

                public void setBarcode(String barcode) {
                    this.barcode = barcode;
                }
            }
        }


    }
}
