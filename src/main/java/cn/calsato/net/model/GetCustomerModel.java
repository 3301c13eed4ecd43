/*
 * Carries one member record from the server under data.customer, together with the sign value sent
 * beside it. A caller takes getData().getCustomer(), checks it against sign, and only then copies
 * its fields into its own member record. Ids, flags and counters use Long or Integer rather than
 * primitives, and amounts use strings. A missing value therefore stays null instead of silently
 * becoming 0, and the two cases can be told apart. Every accessor reads or writes its field
 * directly, with no checking or conversion.
 */
package cn.calsato.net.model;

/**
 * 功    能:获取会员信息
 * 使用:按会员id获取会员的最新信息，sign与其余字段重新计算的签名一致时才更新本地会员
 */
public class GetCustomerModel extends BaseModel {

    /**
     * Null when the reply has no data object, and then getCustomer cannot be reached, so check
     * both levels before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private CustomerBean customer;

        public CustomerBean getCustomer() {
            return customer;
        }

        public void setCustomer(CustomerBean customer) {
            this.customer = customer;
        }

        /**
         * 会员信息。可能为null的数值字段用包装类型或文本，签名时null字段不参与
         */
        public static class CustomerBean {

            /**
             * Boxed, so a reply without id leaves it null, and writing long x = getId() then
             * throws NullPointerException during unboxing.
             */
            private Long id; //会员id
            /**
             * The company and outlet ids are boxed like id, so null means the value was not sent,
             * which is distinct from an id of 0.
             */
            private Long company_id;
            private Long outlet_id;
            private String outlet_name;
            private String customer_code;
            private String customer_name;
            private String phone_number;
            /**
             * Kept as the text the server sent. This class applies no date format, so any
             * comparison or display formatting needs the caller to parse it first.
             */
            private String birthday;
            /**
             * Boxed, so an absent value stays null. Compare it with equals, or unbox it only after
             * a null check.
             */
            private Integer birthday_type;
            /**
             * Discount, point and the balances are strings, so their digits arrive exactly as sent
             * and nothing is rounded here. Any arithmetic needs parsing first, and a null or
             * non-numeric text fails at that parse rather than here.
             */
            private String discount; //折扣
            private String point; //积分
            private String balance; //余额
            private String recharge_balance; //充值余额
            private String gift_balance; //赠送余额
            private String expired_date; //到期日期，只有日期部分
            private String remark;
            /**
             * Integer rather than int, so a missing flag is null, not 0. Code testing it must
             * treat null apart from a value that means off.
             */
            private Integer share; //是否共享
            private Long customer_group_id;
            private String img_url;
            /**
             * The flags and counters from here down to on_account_enabled are all boxed Integer,
             * so a missing field reads as null. A test written as getTimecard_enabled() == 1
             * unboxes that null and throws NullPointerException.
             */
            private Integer timecard_enabled;
            private Integer timecard_num;
            private Integer collect_product_num;
            private Integer password_enabled;
            private Integer on_account_enabled;
            /**
             * Only received with the record, never computed by this class. Its setter overwrites
             * it like any other field, so changing other fields by hand does not bring it back in
             * step with them.
             */
            private String sign; //服务器对以上字段的签名

            public Long getId() {
                return id;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public Long getCompany_id() {
                return company_id;
            }

            public void setCompany_id(Long company_id) {
                this.company_id = company_id;
            }

            public Long getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(Long outlet_id) {
                this.outlet_id = outlet_id;
            }

            public String getOutlet_name() {
                return outlet_name;
            }

            public void setOutlet_name(String outlet_name) {
                this.outlet_name = outlet_name;
            }

            public String getCustomer_code() {
                return customer_code;
            }

            public void setCustomer_code(String customer_code) {
                this.customer_code = customer_code;
            }

            public String getCustomer_name() {
                return customer_name;
            }

            public void setCustomer_name(String customer_name) {
                this.customer_name = customer_name;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public Integer getBirthday_type() {
                return birthday_type;
            }

            public void setBirthday_type(Integer birthday_type) {
                this.birthday_type = birthday_type;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getRecharge_balance() {
                return recharge_balance;
            }

            public void setRecharge_balance(String recharge_balance) {
                this.recharge_balance = recharge_balance;
            }

            public String getGift_balance() {
                return gift_balance;
            }

            public void setGift_balance(String gift_balance) {
                this.gift_balance = gift_balance;
            }

            public String getExpired_date() {
                return expired_date;
            }

            public void setExpired_date(String expired_date) {
                this.expired_date = expired_date;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public Integer getShare() {
                return share;
            }

            public void setShare(Integer share) {
                this.share = share;
            }

            public Long getCustomer_group_id() {
                return customer_group_id;
            }

            public void setCustomer_group_id(Long customer_group_id) {
                this.customer_group_id = customer_group_id;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public Integer getTimecard_enabled() {
                return timecard_enabled;
            }

            public void setTimecard_enabled(Integer timecard_enabled) {
                this.timecard_enabled = timecard_enabled;
            }

            public Integer getTimecard_num() {
                return timecard_num;
            }

            public void setTimecard_num(Integer timecard_num) {
                this.timecard_num = timecard_num;
            }

            public Integer getCollect_product_num() {
                return collect_product_num;
            }

            public void setCollect_product_num(Integer collect_product_num) {
                this.collect_product_num = collect_product_num;
            }

            public Integer getPassword_enabled() {
                return password_enabled;
            }

            public void setPassword_enabled(Integer password_enabled) {
                this.password_enabled = password_enabled;
            }

            public Integer getOn_account_enabled() {
                return on_account_enabled;
            }

            public void setOn_account_enabled(Integer on_account_enabled) {
                this.on_account_enabled = on_account_enabled;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
