package cn.calsato.net.model;

import java.util.List;

/**
 * 功    能:获取会员的线上消费记录
 * 使用:按页显示会员的历史订单
 */
public class GetSaleOrdersModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private SaleOrderListBean sale_order_list;

        public SaleOrderListBean getSale_order_list() {
            return sale_order_list;
        }

        public void setSale_order_list(SaleOrderListBean sale_order_list) {
            this.sale_order_list = sale_order_list;
        }

        /**
         * 一页订单
         */
        public static class SaleOrderListBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * 一张订单
             */
            public static class ListBean {

                private String total_qty; //总数量
                private String total_amount; //总金额

                public String getTotal_qty() {
                    return total_qty;
                }

                public void setTotal_qty(String total_qty) {
                    this.total_qty = total_qty;
                }

                public String getTotal_amount() {
                    return total_amount;
                }

                public void setTotal_amount(String total_amount) {
                    this.total_amount = total_amount;
                }
            }
        }
    }
}
