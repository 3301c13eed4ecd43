/*
 * Holds the time cards a member already owns, as loaded by Consumption_TimecardPresenter for
 * consumption and card return. The server fills the identity, balance and price fields.
 * deduction_times and deduction_amount travel on the same bean so the page can record what the
 * cashier typed against each card. The nested types mirror the JSON layout, so the snake_case
 * field names must not be renamed.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * 功    能:获取会员已有的计次卡
 * 使用:计次卡消费和退卡；deduction_times和deduction_amount为本次消费时在界面上填写的次数和金额
 */
public class GetTimecardProductsModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Passed as is to Consumption_TimecardFragment.updateData; it is not checked for null
         * before that call.
         */
        private List<TimeCardProductsBean> time_card_products;

        public List<TimeCardProductsBean> getTime_card_products() {
            return time_card_products;
        }

        public void setTime_card_products(List<TimeCardProductsBean> time_card_products) {
            this.time_card_products = time_card_products;
        }

        /**
         * 会员的一张计次卡
         */
        public static class TimeCardProductsBean {

            /**
             * A String here but a long in the purchasable card settings. SaveTimecardProductsModel
             * also uses String, which lets cards returned after consumption be matched to these by
             * id.
             */
            private String id; //计次卡id
            private String name;
            private String product_id;
            private String product_name;
            /**
             * Remaining uses, separate from used_times; nothing in this class keeps the two in
             * step, so both must be updated from the server reply after a consumption.
             */
            private int times; //剩余次数
            private int used_times; //已用次数
            /**
             * Kept as a String, unlike unit_price; parse it before doing any arithmetic.
             */
            private String price; //购卡金额
            /**
             * A double that stands apart from price and times; the class computes nothing from
             * them.
             */
            private double unit_price; //每次单价
            /**
             * Not part of the server data in the list call; it stays 0 until the page sets it.
             */
            private int deduction_times; //本次扣除次数
            /**
             * Set independently of deduction_times; nothing here derives it from unit_price, so a
             * caller that wants, for example, 2 uses at 12.5 to give 25.0 must compute and set
             * that itself.
             */
            private double deduction_amount; //本次扣除金额
            private String expiry_date; //有效期至(yyyy-MM-dd)，为空时永久有效

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public int getTimes() {
                return times;
            }

            public void setTimes(int times) {
                this.times = times;
            }

            public int getUsed_times() {
                return used_times;
            }

            public void setUsed_times(int used_times) {
                this.used_times = used_times;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public double getUnit_price() {
                return unit_price;
            }

            public void setUnit_price(double unit_price) {
                this.unit_price = unit_price;
            }

            public int getDeduction_times() {
                return deduction_times;
            }

            public void setDeduction_times(int deduction_times) {
                this.deduction_times = deduction_times;
            }

            public double getDeduction_amount() {
                return deduction_amount;
            }

            public void setDeduction_amount(double deduction_amount) {
                this.deduction_amount = deduction_amount;
            }

            public String getExpiry_date() {
                return expiry_date;
            }

            public void setExpiry_date(String expiry_date) {
                this.expiry_date = expiry_date;
            }
        }
    }
}
