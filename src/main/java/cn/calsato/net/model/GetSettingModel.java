/*
 * Holds the settings reply under data as a flat set of switches and options plus a few nested
 * groups. Every nested type implements Serializable so the whole object can be written out and
 * restored in one piece, and a new nested type without it would make writing fail with
 * NotSerializableException. Switches come in two forms. Primitive ints default to 0 when absent,
 * while strings stay null, so each form must be tested in its own way. All accessors pass values
 * straight through with no validation.
 */
package cn.calsato.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功    能:获取系统设置
 * 使用:登录后和收到设置变更通知时获取，保存在Hawk中
 */
public class GetSettingModel extends BaseModel implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * A text code, so test it with equals. "1003".equals(getIndustry()) is correct, whereas ==
         * compares references and can be false for equal text.
         */
        private String industry; //行业代码，1003为餐饮
        /**
         * Primitive, so a reply missing this key reads as 0, the same as not the main shop.
         */
        private int is_mainshop; //是否总店：1是，0否
        private String currency; //货币符号
        /**
         * Splitting on commas gives one code per enabled method. "CASH,WEIXIN_1,BALANCE" yields
         * three entries. A check for one method should match whole entries, because contains on
         * the raw text would also hit a longer code that holds the same letters.
         */
        private String payment; //启用的支付方式，逗号分隔，如CASH,WEIXIN_1,BALANCE
        /**
         * Kept separately from payment, and nothing in this class makes sure it is one of the
         * enabled codes.
         */
        private String default_payment; //默认支付方式
        private String price_type;
        /**
         * A text switch. "1".equals(getWholesale_enabled()) is false for "0" and for null alike,
         * so an absent value reads as disabled.
         */
        private String wholesale_enabled; //批发：0停用，1启用
        private String merge_product;
        /**
         * The discount, rounding and serial-number options are all strings. A caller parses them
         * before use, and a null or non-numeric value fails at that parse rather than when the
         * reply is read.
         */
        private String min_discount; //最低折扣
        private String all_discount_type;
        private String round;
        private String round_type;
        /**
         * Nested settings carried as one JSON string inside the reply. Reading them is a second
         * parsing step done by the caller, and a null here means there is nothing to parse.
         */
        private String scale_option; //电子秤设置，JSON文本
        /**
         * A text switch like wholesale_enabled, so compare it with "1".equals(...) to get false
         * for both null and other values.
         */
        private String seq_enabled; //流水号：1启用
        private String seq_num;
        private String seq_time_type;
        private String seq_time_from;
        /**
         * From here through recharge_grade_enabled the switches are primitive ints, so any key
         * absent from the reply reads as 0 and cannot be told apart from an explicit 0.
         */
        private int net_shop_enabled;
        private int on_account_enabled;
        private int pos_disabled;
        private int stock_notify_enabled;
        private int time_card_enabled;
        private int verify_code_enabled;
        private int recharge_grade_enabled;
        /**
         * The recharge tiers, read entry by entry. The list may be null, so it needs a check
         * before iterating.
         */
        private List<RechargeGradeBean> recharge_grade;
        /**
         * Primitive like the other int switches, so an absent value is 0, while the tier list that
         * follows is typed only as Object.
         */
        private int point_exchange_grade_enabled;
        /**
         * 积分兑换档位，只按JSON文本比较，不逐项读取
         */
        private List<Object> point_exchange_grade;
        /**
         * Null when the reply has no such object, so check it before reading pid, ali_mid or
         * app_id.
         */
        private AliFacePayBean ali_web_pay;
        /**
         * Null when absent, so read it through getRole_auths() with a null check before calling
         * getIsNetShopEnabled().
         */
        private RoleAuthsBean role_auths;

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public int getIs_mainshop() {
            return is_mainshop;
        }

        public void setIs_mainshop(int is_mainshop) {
            this.is_mainshop = is_mainshop;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getDefault_payment() {
            return default_payment;
        }

        public void setDefault_payment(String default_payment) {
            this.default_payment = default_payment;
        }

        public String getPrice_type() {
            return price_type;
        }

        public void setPrice_type(String price_type) {
            this.price_type = price_type;
        }

        public String getWholesale_enabled() {
            return wholesale_enabled;
        }

        public void setWholesale_enabled(String wholesale_enabled) {
            this.wholesale_enabled = wholesale_enabled;
        }

        public String getMerge_product() {
            return merge_product;
        }

        public void setMerge_product(String merge_product) {
            this.merge_product = merge_product;
        }

        public String getMin_discount() {
            return min_discount;
        }

        public void setMin_discount(String min_discount) {
            this.min_discount = min_discount;
        }

        public String getAll_discount_type() {
            return all_discount_type;
        }

        public void setAll_discount_type(String all_discount_type) {
            this.all_discount_type = all_discount_type;
        }

        public String getRound() {
            return round;
        }

        public void setRound(String round) {
            this.round = round;
        }

        public String getRound_type() {
            return round_type;
        }

        public void setRound_type(String round_type) {
            this.round_type = round_type;
        }

        public String getScale_option() {
            return scale_option;
        }

        public void setScale_option(String scale_option) {
            this.scale_option = scale_option;
        }

        public String getSeq_enabled() {
            return seq_enabled;
        }

        public void setSeq_enabled(String seq_enabled) {
            this.seq_enabled = seq_enabled;
        }

        public String getSeq_num() {
            return seq_num;
        }

        public void setSeq_num(String seq_num) {
            this.seq_num = seq_num;
        }

        public String getSeq_time_type() {
            return seq_time_type;
        }

        public void setSeq_time_type(String seq_time_type) {
            this.seq_time_type = seq_time_type;
        }

        public String getSeq_time_from() {
            return seq_time_from;
        }

        public void setSeq_time_from(String seq_time_from) {
            this.seq_time_from = seq_time_from;
        }

        public int getNet_shop_enabled() {
            return net_shop_enabled;
        }

        public void setNet_shop_enabled(int net_shop_enabled) {
            this.net_shop_enabled = net_shop_enabled;
        }

        public int getOn_account_enabled() {
            return on_account_enabled;
        }

        public void setOn_account_enabled(int on_account_enabled) {
            this.on_account_enabled = on_account_enabled;
        }

        public int getPos_disabled() {
            return pos_disabled;
        }

        public void setPos_disabled(int pos_disabled) {
            this.pos_disabled = pos_disabled;
        }

        public int getStock_notify_enabled() {
            return stock_notify_enabled;
        }

        public void setStock_notify_enabled(int stock_notify_enabled) {
            this.stock_notify_enabled = stock_notify_enabled;
        }

        public int getTime_card_enabled() {
            return time_card_enabled;
        }

        public void setTime_card_enabled(int time_card_enabled) {
            this.time_card_enabled = time_card_enabled;
        }

        public int getVerify_code_enabled() {
            return verify_code_enabled;
        }

        public void setVerify_code_enabled(int verify_code_enabled) {
            this.verify_code_enabled = verify_code_enabled;
        }

        public int getRecharge_grade_enabled() {
            return recharge_grade_enabled;
        }

        public void setRecharge_grade_enabled(int recharge_grade_enabled) {
            this.recharge_grade_enabled = recharge_grade_enabled;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding or removing tiers through
         * it changes this settings object.
         */
        public List<RechargeGradeBean> getRecharge_grade() {
            return recharge_grade;
        }

        public void setRecharge_grade(List<RechargeGradeBean> recharge_grade) {
            this.recharge_grade = recharge_grade;
        }

        public int getPoint_exchange_grade_enabled() {
            return point_exchange_grade_enabled;
        }

        public void setPoint_exchange_grade_enabled(int point_exchange_grade_enabled) {
            this.point_exchange_grade_enabled = point_exchange_grade_enabled;
        }

        /**
         * Also returns the stored list itself, whose entries are untyped Objects.
         */
        public List<Object> getPoint_exchange_grade() {
            return point_exchange_grade;
        }

        public void setPoint_exchange_grade(List<Object> point_exchange_grade) {
            this.point_exchange_grade = point_exchange_grade;
        }

        public AliFacePayBean getAli_web_pay() {
            return ali_web_pay;
        }

        public void setAli_web_pay(AliFacePayBean ali_web_pay) {
            this.ali_web_pay = ali_web_pay;
        }

        public RoleAuthsBean getRole_auths() {
            return role_auths;
        }

        public void setRole_auths(RoleAuthsBean role_auths) {
            this.role_auths = role_auths;
        }

        /**
         * 充值档位
         */
        public static class RechargeGradeBean implements Serializable {

            /**
             * Each tier's values are text and need parsing before any arithmetic. A null in any of
             * them fails at that parse.
             */
            private String pay;
            private String gift;
            private String point;

            public String getPay() {
                return pay;
            }

            public void setPay(String pay) {
                this.pay = pay;
            }

            public String getGift() {
                return gift;
            }

            public void setGift(String gift) {
                this.gift = gift;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }
        }

        /**
         * 支付宝刷脸支付参数
         */
        public static class AliFacePayBean implements Serializable {

            /**
             * All three ids are plain strings copied from the reply. This class checks none of
             * them for presence or format.
             */
            private String pid;
            private String ali_mid;
            private String app_id;

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getAli_mid() {
                return ali_mid;
            }

            public void setAli_mid(String ali_mid) {
                this.ali_mid = ali_mid;
            }

            public String getApp_id() {
                return app_id;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }
        }

        /**
         * 角色权限
         */
        public static class RoleAuthsBean implements Serializable {

            /**
             * Primitive, so a role object without this key reads as 0. Its camelCase name differs
             * from the underscore names used elsewhere in this reply.
             */
            private int isNetShopEnabled;

            public int getIsNetShopEnabled() {
                return isNetShopEnabled;
            }

            public void setIsNetShopEnabled(int isNetShopEnabled) {
                this.isNetShopEnabled = isNetShopEnabled;
            }
        }
    }
}
