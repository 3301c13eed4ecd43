/*
 * Holds the result of an online login: the session token, the company code, and the outlet and
 * user that logged in. Presenters in this program read the token through
 * App.getInstance().getLoginModel().getData().getToken() before every request, so data must be
 * non-null once login has succeeded. The model and each of its nested beans implement
 * Serializable, because Java serialization of the model walks the whole object graph.
 */
package cn.calsato.net.model;

import java.io.Serializable;

/**
 * 功    能:用户在线登录
 * 使用:登录成功后保存在Hawk中，token用于之后的所有请求
 */
public class LoginModel extends BaseModel implements Serializable {

    /**
     * Every presenter request dereferences this without a null check, so it must be set for the
     * stored login model.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable like its parent; under Java serialization, a nested field whose type lacks
     * Serializable would make the whole model fail with NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String token; //之后请求所带的登录凭证
        /**
         * Only the company code from here feeds the message socket address.
         */
        private String company_code; //公司编码，用于消息WebSocket地址
        private LoginedOutletBean logined_outlet;
        private LoginedUserBean logined_user;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCompany_code() {
            return company_code;
        }

        public void setCompany_code(String company_code) {
            this.company_code = company_code;
        }

        public LoginedOutletBean getLogined_outlet() {
            return logined_outlet;
        }

        public void setLogined_outlet(LoginedOutletBean logined_outlet) {
            this.logined_outlet = logined_outlet;
        }

        public LoginedUserBean getLogined_user() {
            return logined_user;
        }

        public void setLogined_user(LoginedUserBean logined_user) {
            this.logined_user = logined_user;
        }

        /**
         * 登录的门店
         */
        public static class LoginedOutletBean implements Serializable {

            /**
             * company_id and outlet_id are longs and identify the logged-in outlet.
             */
            private long company_id;
            private long outlet_id;
            private String outlet_name;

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

            public String getOutlet_name() {
                return outlet_name;
            }

            public void setOutlet_name(String outlet_name) {
                this.outlet_name = outlet_name;
            }
        }

        /**
         * 登录的用户
         */
        public static class LoginedUserBean implements Serializable {

            /**
             * Nested inside DataBean, so it is serialized along with the login model.
             */
            private long user_id;
            private String username;
            /**
             * A plain string; role checks have to compare its exact text, such as ROLE_ADMIN.
             */
            private String role_name; //角色，如ROLE_ADMIN、ROLE_MANAGER

            public long getUser_id() {
                return user_id;
            }

            public void setUser_id(long user_id) {
                this.user_id = user_id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getRole_name() {
                return role_name;
            }

            public void setRole_name(String role_name) {
                this.role_name = role_name;
            }
        }
    }
}
