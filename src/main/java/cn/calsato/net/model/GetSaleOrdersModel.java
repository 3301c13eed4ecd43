/*
 * Holds one page of a member's orders, reached as data.sale_order_list.list, with each order
 * carrying its own list of item lines. Display goes order by order and then item by item. Every
 * level, from data down to sale_order_items, may be null and needs a check. Amounts, counts and
 * dates are kept as the server's text, which keeps them exact, but no arithmetic or date handling
 * happens in this class.
 */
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

        /**
         * An extra level between data and the orders, so callers go through
         * getData().getSale_order_list().getList(), checking each step for null.
         */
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

            /**
             * The orders of this page in the order the server sent them. This class does not sort
             * them.
             */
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

                private String sale_order_no; //订单号
                private String sale_date; //销售时间
                /**
                 * Free text as sent; this class does no mapping to payment codes.
                 */
                private String payment; //支付方式
                /**
                 * Both totals are server-computed text and are never recomputed from
                 * sale_order_items here. For example, items with subtotals "3.00" and "4.50" are
                 * shown beside whatever total_amount holds, not a locally summed 7.50.
                 */
                private String total_qty; //总数量
                private String total_amount; //总金额
                /**
                 * May be null or empty for an order, so item rows are drawn only after a check.
                 */
                private List<SaleOrderItemsBean> sale_order_items; //订单商品

                public String getSale_order_no() {
                    return sale_order_no;
                }

                public void setSale_order_no(String sale_order_no) {
                    this.sale_order_no = sale_order_no;
                }

                public String getSale_date() {
                    return sale_date;
                }

                public void setSale_date(String sale_date) {
                    this.sale_date = sale_date;
                }

                public String getPayment() {
                    return payment;
                }

                public void setPayment(String payment) {
                    this.payment = payment;
                }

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

                public List<SaleOrderItemsBean> getSale_order_items() {
                    return sale_order_items;
                }

                public void setSale_order_items(List<SaleOrderItemsBean> sale_order_items) {
                    this.sale_order_items = sale_order_items;
                }

                /**
                 * 订单中的一件商品
                 */
                public static class SaleOrderItemsBean {

                    private String product_name;
                    /**
                     * Per-line quantity and subtotal are text like the order totals, so they must
                     * be parsed before being summed or compared.
                     */
                    private String qty; //数量
                    private String subtotal_price; //小计

                    public String getProduct_name() {
                        return product_name;
                    }

                    public void setProduct_name(String product_name) {
                        this.product_name = product_name;
                    }

                    public String getQty() {
                        return qty;
                    }

                    public void setQty(String qty) {
                        this.qty = qty;
                    }

                    public String getSubtotal_price() {
                        return subtotal_price;
                    }

                    public void setSubtotal_price(String subtotal_price) {
                        this.subtotal_price = subtotal_price;
                    }
                }
            }
        }
    }
}
