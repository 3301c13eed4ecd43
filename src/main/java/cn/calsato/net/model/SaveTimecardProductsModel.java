/*
 * Holds the member's time cards as the server reports them after a consumption. It carries only
 * id, remaining times and used times. Other card details, such as name and price, must come from
 * the list loaded beforehand, matched on the String id.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * 功    能:计次卡消费
 * 使用:返回消费后会员的计次卡，用于打印消费小票
 */
public class SaveTimecardProductsModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Only cards touched by the consumption can be expected here; match on id instead of on
         * list position.
         */
        private List<TimeCardProductsBean> time_card_products;

        public List<TimeCardProductsBean> getTime_card_products() {
            return time_card_products;
        }

        public void setTime_card_products(List<TimeCardProductsBean> time_card_products) {
            this.time_card_products = time_card_products;
        }

        /**
         * 消费后的一张计次卡
         */
        public static class TimeCardProductsBean {

            /**
             * A String, the same type as the card id in GetTimecardProductsModel, so ids compare
             * directly with equals.
             */
            private String id; //计次卡id
            /**
             * The balance after this consumption, which replaces the value shown before it.
             */
            private int times; //剩余次数
            private int used_times; //已用次数

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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
        }
    }
}
