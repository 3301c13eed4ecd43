/*
 * Holds a reply listing a member's deposited items under data.time_card_products, each with
 * barcode, name, price text and a count. Callers reach the items through
 * getData().getTime_card_products() and must null-check both steps. An empty list simply gives no
 * item lines.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * 功    能:获取会员寄存的商品
 * 使用:打印取件小票
 */
public class GetDepositProductsModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<TimeCardProductsBean> time_card_products;

        public List<TimeCardProductsBean> getTime_card_products() {
            return time_card_products;
        }

        public void setTime_card_products(List<TimeCardProductsBean> time_card_products) {
            this.time_card_products = time_card_products;
        }

        /**
         * 一件寄存商品
         */
        public static class TimeCardProductsBean {

            private String barcode;
            private String product_name;
            /**
             * Price stays as the server's text, so any line total needs parsing first. For
             * example, "12.50" with pickuppartsnumbers 2 gives 25.00 once parsed.
             */
            private String price;
            /**
             * Primitive int, so an item that arrives without a count reads as 0 rather than null.
             */
            private int pickuppartsnumbers; //取件数量

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getPickuppartsnumbers() {
                return pickuppartsnumbers;
            }

            public void setPickuppartsnumbers(int pickuppartsnumbers) {
                this.pickuppartsnumbers = pickuppartsnumbers;
            }
        }
    }
}
