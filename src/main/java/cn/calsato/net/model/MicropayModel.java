/*
 * Holds the outcome of a payment-code or face payment, inside data alongside the inherited code
 * and message. Success is decided by result_code, not by the inherited code alone.
 */
package cn.calsato.net.model;

/**
 * 功    能:付款码支付（支付宝、微信、刷脸）
 * 使用:result_code为PAY_SUCCESS时表示支付成功，否则显示result_msg
 */
public class MicropayModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Compared as exact text; any other value, including null, means the payment did not
         * succeed.
         */
        private String result_code; //支付结果，PAY_SUCCESS为成功
        private String result_msg; //支付结果说明

        public String getResult_code() {
            return result_code;
        }

        public void setResult_code(String result_code) {
            this.result_code = result_code;
        }

        public String getResult_msg() {
            return result_msg;
        }

        public void setResult_msg(String result_msg) {
            this.result_msg = result_msg;
        }
    }
}
