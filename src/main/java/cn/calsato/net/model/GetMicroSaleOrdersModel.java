/*
 * Carries a reply whose data holds a list of orders typed only as Object, because nothing reads
 * the entries and only the list's size is used. A null data or list has no size, so callers check
 * before calling size().
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * 功    能:获取微店订单
 * 使用:只按订单数显示角标
 */
public class GetMicroSaleOrdersModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * 微店订单，只读取条数
         */
        private List<Object> micro_sale_orders;

        public List<Object> getMicro_sale_orders() {
            return micro_sale_orders;
        }

        public void setMicro_sale_orders(List<Object> micro_sale_orders) {
            this.micro_sale_orders = micro_sale_orders;
        }
    }
}
