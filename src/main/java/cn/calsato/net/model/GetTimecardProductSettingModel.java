/*
 * Holds the time card products that the company offers for purchase or recharge.
 * Recharge_TimecardPresenter receives this model, checks the inherited code, and hands
 * data.time_card_products to its fragment. The nesting (model, then DataBean, then a list of
 * TimeCardProductsBean) follows the JSON shape, so field names must keep their snake_case spelling
 * to be filled from the response.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * 功    能:获取可充值的计次卡商品设置
 * 使用:计次卡充值时选择计次卡，打印充值小票
 */
public class GetTimecardProductSettingModel extends BaseModel {

    /**
     * Read only after the inherited code has been checked; the presenter dereferences it directly
     * when the code is 200.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The list handed unchanged to Recharge_TimecardFragment.updateData, so its order is the
         * order the fragment receives.
         */
        private List<TimeCardProductsBean> time_card_products;

        public List<TimeCardProductsBean> getTime_card_products() {
            return time_card_products;
        }

        public void setTime_card_products(List<TimeCardProductsBean> time_card_products) {
            this.time_card_products = time_card_products;
        }

        /**
         * 一种计次卡
         */
        public static class TimeCardProductsBean {

            /**
             * Typed as long here, while the member card models hold their card id as a String, so
             * moving an id between them needs a conversion.
             */
            private long id; //计次卡id
            private String time_card_name;
            private String product_name;
            private String unit;
            private int times; //次数
            /**
             * A double, whereas the member card model keeps its purchase price as a String;
             * arithmetic on the two needs different handling.
             */
            private double price; //价格
            /**
             * Kept as text; any comparison with today's date has to parse it first and treat a
             * blank value as no limit.
             */
            private String expiry_date; //有效期至(yyyy-MM-dd)，为空时永久有效

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getTime_card_name() {
                return time_card_name;
            }

            public void setTime_card_name(String time_card_name) {
                this.time_card_name = time_card_name;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public int getTimes() {
                return times;
            }

            public void setTimes(int times) {
                this.times = times;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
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
