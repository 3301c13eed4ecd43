/*
 * Holds the answer to a same-barcode product check as plain mutable objects. The outer model
 * carries one DataBean, and that DataBean pairs an int exists value with one ProductBean of
 * product attributes. Data moves only through getters and setters. No method computes, validates
 * or copies anything, so each getter returns exactly what was last set, or the Java default for
 * its type if nothing was. The classes share no state beyond the references one stores in another,
 * and no call order is required.
 */
package cn.calsato.net.model;

/**
 * Adds to BaseModel only the single data reference and its accessors; whatever BaseModel carries
 * is inherited unchanged.
 */
public class CheckSameBarcodeProductModel extends BaseModel {

    /**
     * Stays null until setData is called, so a caller must check getData() for null before reading
     * exists or product.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference it is given rather than a copy, so later changes to that DataBean are
     * visible through getData().
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so a DataBean can be created and used on its own without an enclosing
     * CheckSameBarcodeProductModel instance.
     */
    public static class DataBean {
        /**
         * Null until setProduct is called; nothing here ties it to exists, so a non-null product
         * and any exists value can be set together.
         */
        private ProductBean product;
        /**
         * Kept as an int rather than a boolean, and the setter accepts any int without a range
         * check; an unset value reads as 0.
         */
        private int exists;

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public int getExists() {
            return exists;
        }

        public void setExists(int exists) {
            this.exists = exists;
        }

        /**
         * Flat carrier of one product's attributes: ids and flags as int, money and rates as
         * double, the two dates as long, and text as String.
         */
        public static class ProductBean {
            /**
             * The int id fields read as 0 when never set, which cannot be told apart from a real
             * value of 0.
             */
            private int id;
            private int company_id;
            private int outlet_id;
            private String outlet_name;
            private int user_id;
            private int shared;
            private int category_id;
            private int supplier_id;
            private int brand_id;
            private String product_name;
            private String pinyin_code;
            /**
             * Prices are double, so they use binary floating point: 0.1 + 0.2 evaluates to
             * 0.30000000000000004, and sums or differences of these prices need rounding before
             * display or equality checks.
             */
            private double supply_price;
            private double wholesale_price;
            private String stock_keeping_unit;
            private String barcode;
            private String unit;
            private double price;
            /**
             * Unlike the other flag-like fields, this one is a String, so comparisons on it are
             * text comparisons and an unset value is null rather than 0.
             */
            private String active;
            private String category_name;
            /**
             * The dates are plain longs with no unit fixed by this code; each reads as 0 when
             * never set.
             */
            private long create_date;
            private long update_date;
            private String size;
            private double vip_price;
            /**
             * The stock limits are int while stock is double, so comparing them widens the int:
             * stock 2.5 against top_stock 3 compares 2.5 with 3.0.
             */
            private int bottom_stock;
            private int top_stock;
            /**
             * Flag-like fields are ints with no check limiting them to 0 or 1; whatever value is
             * set is kept.
             */
            private int point_enabled;
            private int discount_enabled;
            private double point_rate;
            private String img_url;
            /**
             * Only stored here; no code in these classes filters or hides a product based on this
             * value.
             */
            private int del_flag;
            private String art_no;
            private int have_cust_prop;
            /**
             * The count and the price here are stored independently; nothing in this class derives
             * one from the other or keeps them consistent.
             */
            private int same_barcode_num;
            private double same_barcode_price;
            private String memo;
            private int scale_flag;
            private String origin;
            /**
             * Held as double, so fractional quantities such as 0.75 are kept exactly as set,
             * subject to floating point representation.
             */
            private double stock;
            private String item_no;
            private String makings2;
            private int vip_discount_type;
            private int commission_type;
            private double commission_rate;
            private double commission_amount;
            private int gift_enabled;
            private int point_exchange_enabled;
            private double exchange_point;

            /**
             * Each getter returns its field directly and each setter assigns its argument
             * directly; none of them validates, trims or converts.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCompany_id() {
                return company_id;
            }

            public void setCompany_id(int company_id) {
                this.company_id = company_id;
            }

            public int getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(int outlet_id) {
                this.outlet_id = outlet_id;
            }

            public String getOutlet_name() {
                return outlet_name;
            }

            public void setOutlet_name(String outlet_name) {
                this.outlet_name = outlet_name;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getShared() {
                return shared;
            }

            public void setShared(int shared) {
                this.shared = shared;
            }

            public int getCategory_id() {
                return category_id;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public int getSupplier_id() {
                return supplier_id;
            }

            public void setSupplier_id(int supplier_id) {
                this.supplier_id = supplier_id;
            }

            public int getBrand_id() {
                return brand_id;
            }

            public void setBrand_id(int brand_id) {
                this.brand_id = brand_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getPinyin_code() {
                return pinyin_code;
            }

            public void setPinyin_code(String pinyin_code) {
                this.pinyin_code = pinyin_code;
            }

            public double getSupply_price() {
                return supply_price;
            }

            public void setSupply_price(double supply_price) {
                this.supply_price = supply_price;
            }

            public double getWholesale_price() {
                return wholesale_price;
            }

            public void setWholesale_price(double wholesale_price) {
                this.wholesale_price = wholesale_price;
            }

            public String getStock_keeping_unit() {
                return stock_keeping_unit;
            }

            public void setStock_keeping_unit(String stock_keeping_unit) {
                this.stock_keeping_unit = stock_keeping_unit;
            }

            /**
             * Returned exactly as stored; nothing here trims, normalises or checks the barcode
             * text, so null or an empty string may come back.
             */
            public String getBarcode() {
                return barcode;
            }

            /**
             * Accepts any String, including null, and replaces the previous barcode without
             * comparing it to anything.
             */
            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getActive() {
                return active;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public long getCreate_date() {
                return create_date;
            }

            public void setCreate_date(long create_date) {
                this.create_date = create_date;
            }

            public long getUpdate_date() {
                return update_date;
            }

            public void setUpdate_date(long update_date) {
                this.update_date = update_date;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public double getVip_price() {
                return vip_price;
            }

            public void setVip_price(double vip_price) {
                this.vip_price = vip_price;
            }

            public int getBottom_stock() {
                return bottom_stock;
            }

            public void setBottom_stock(int bottom_stock) {
                this.bottom_stock = bottom_stock;
            }

            public int getTop_stock() {
                return top_stock;
            }

            public void setTop_stock(int top_stock) {
                this.top_stock = top_stock;
            }

            public int getPoint_enabled() {
                return point_enabled;
            }

            public void setPoint_enabled(int point_enabled) {
                this.point_enabled = point_enabled;
            }

            public int getDiscount_enabled() {
                return discount_enabled;
            }

            public void setDiscount_enabled(int discount_enabled) {
                this.discount_enabled = discount_enabled;
            }

            public double getPoint_rate() {
                return point_rate;
            }

            public void setPoint_rate(double point_rate) {
                this.point_rate = point_rate;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public int getDel_flag() {
                return del_flag;
            }

            public void setDel_flag(int del_flag) {
                this.del_flag = del_flag;
            }

            public String getArt_no() {
                return art_no;
            }

            public void setArt_no(String art_no) {
                this.art_no = art_no;
            }

            public int getHave_cust_prop() {
                return have_cust_prop;
            }

            public void setHave_cust_prop(int have_cust_prop) {
                this.have_cust_prop = have_cust_prop;
            }

            /**
             * Returns the stored int unchanged; it is not computed from other products or fields
             * in this class.
             */
            public int getSame_barcode_num() {
                return same_barcode_num;
            }

            public void setSame_barcode_num(int same_barcode_num) {
                this.same_barcode_num = same_barcode_num;
            }

            public double getSame_barcode_price() {
                return same_barcode_price;
            }

            public void setSame_barcode_price(double same_barcode_price) {
                this.same_barcode_price = same_barcode_price;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public int getScale_flag() {
                return scale_flag;
            }

            public void setScale_flag(int scale_flag) {
                this.scale_flag = scale_flag;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            /**
             * Returns the double as stored, so a stock set to 10 reads back as 10.0.
             */
            public double getStock() {
                return stock;
            }

            public void setStock(double stock) {
                this.stock = stock;
            }

            public String getItem_no() {
                return item_no;
            }

            public void setItem_no(String item_no) {
                this.item_no = item_no;
            }

            public String getMakings2() {
                return makings2;
            }

            public void setMakings2(String makings2) {
                this.makings2 = makings2;
            }

            public int getVip_discount_type() {
                return vip_discount_type;
            }

            public void setVip_discount_type(int vip_discount_type) {
                this.vip_discount_type = vip_discount_type;
            }

            public int getCommission_type() {
                return commission_type;
            }

            public void setCommission_type(int commission_type) {
                this.commission_type = commission_type;
            }

            /**
             * Rate and amount are both stored; nothing here picks between them by commission_type
             * or computes one from the other.
             */
            public double getCommission_rate() {
                return commission_rate;
            }

            public void setCommission_rate(double commission_rate) {
                this.commission_rate = commission_rate;
            }

            public double getCommission_amount() {
                return commission_amount;
            }

            public void setCommission_amount(double commission_amount) {
                this.commission_amount = commission_amount;
            }

            /**
             * Returns the stored int; there is no boolean view, so callers must decide which int
             * values count as enabled.
             */
            public int getGift_enabled() {
                return gift_enabled;
            }

            public void setGift_enabled(int gift_enabled) {
                this.gift_enabled = gift_enabled;
            }

            public int getPoint_exchange_enabled() {
                return point_exchange_enabled;
            }

            public void setPoint_exchange_enabled(int point_exchange_enabled) {
                this.point_exchange_enabled = point_exchange_enabled;
            }

            /**
             * Stored independently of point_exchange_enabled; a non-zero exchange_point may sit
             * alongside a disabled flag, since nothing here links them.
             */
            public double getExchange_point() {
                return exchange_point;
            }

            /**
             * Assigns the double as given; negative or fractional values are accepted without a
             * check.
             */
            public void setExchange_point(double exchange_point) {
                this.exchange_point = exchange_point;
            }
        }
    }
}
