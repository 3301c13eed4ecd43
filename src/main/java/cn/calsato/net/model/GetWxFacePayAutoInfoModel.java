/*
 * Holds the reply that starts a WeChat face payment: a return code, its message and the authinfo
 * credential. A caller checks return_code against the literal SUCCESS before reading authinfo, and
 * shows return_msg otherwise. This result sits inside data, apart from the inherited code and
 * message.
 */
package cn.calsato.net.model;

/**
 * 功    能:获取微信刷脸支付的调用凭证
 * 使用:return_code为SUCCESS时用authinfo启动微信刷脸
 */
public class GetWxFacePayAutoInfoModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A string compared by exact text, so a differently cased value does not count as success.
         */
        private String return_code; //SUCCESS为成功
        private String return_msg;
        /**
         * Only meaningful when return_code signals success.
         */
        private String authinfo; //刷脸凭证

        public String getReturn_code() {
            return return_code;
        }

        public void setReturn_code(String return_code) {
            this.return_code = return_code;
        }

        public String getReturn_msg() {
            return return_msg;
        }

        public void setReturn_msg(String return_msg) {
            this.return_msg = return_msg;
        }

        public String getAuthinfo() {
            return authinfo;
        }

        public void setAuthinfo(String authinfo) {
            this.authinfo = authinfo;
        }
    }
}
