/*
 * Wraps the login reply describing the signed-in outlet and every outlet of its company, reached
 * through data.logined_outlet. Each nested class implements Serializable, which Java serialization
 * needs in order to write the whole tree and read it back in one piece. A new nested type that
 * lacks it would make writing fail with NotSerializableException.
 */
package cn.calsato.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功    能:整体登录，获取公司的门店信息
 * 使用:保存在Hawk中，用户登录和调拨时读取门店列表
 */
public class GetPassportModel extends BaseModel implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private LoginedOutletBean logined_outlet;

        public LoginedOutletBean getLogined_outlet() {
            return logined_outlet;
        }

        public void setLogined_outlet(LoginedOutletBean logined_outlet) {
            this.logined_outlet = logined_outlet;
        }

        /**
         * 登录的门店及同公司的所有门店
         */
        public static class LoginedOutletBean implements Serializable {

            /**
             * Primitive longs, so an id missing from the reply reads as 0, not null.
             */
            private long company_id;
            private long outlet_id;
            /**
             * May be null when the reply has no outlets, so callers check it before walking it.
             */
            private List<OutletsBean> outlets;

            public long getCompany_id() {
                return company_id;
            }

            public void setCompany_id(long company_id) {
                this.company_id = company_id;
            }

            public long getOutlet_id() {
                return outlet_id;
            }

            public void setOutlet_id(long outlet_id) {
                this.outlet_id = outlet_id;
            }

            public List<OutletsBean> getOutlets() {
                return outlets;
            }

            public void setOutlets(List<OutletsBean> outlets) {
                this.outlets = outlets;
            }

            public static class OutletsBean implements Serializable {

                /**
                 * This outlet_id is a String, while LoginedOutletBean.outlet_id is a long, so
                 * finding the logged-in outlet in the list needs a conversion. For example,
                 * String.valueOf(5L) gives "5", which is then compared with equals.
                 */
                private String outlet_id;
                private String outlet_name;
                /**
                 * A text flag. "1".equals(getIs_main_shop()) is false both for "0" and for null,
                 * so it needs no separate null check.
                 */
                private String is_main_shop; //是否总店：1是

                public String getOutlet_id() {
                    return outlet_id;
                }

                public void setOutlet_id(String outlet_id) {
                    this.outlet_id = outlet_id;
                }

                public String getOutlet_name() {
                    return outlet_name;
                }

                public void setOutlet_name(String outlet_name) {
                    this.outlet_name = outlet_name;
                }

                public String getIs_main_shop() {
                    return is_main_shop;
                }

                public void setIs_main_shop(String is_main_shop) {
                    this.is_main_shop = is_main_shop;
                }
            }
        }
    }
}
