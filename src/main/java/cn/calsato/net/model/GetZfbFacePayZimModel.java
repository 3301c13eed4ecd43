/*
 * Holds the reply that starts an Alipay face verification. DataBean carries the return code and
 * message. When the code is the text 10000, its nested FacePayZimBean holds the zimId and the
 * client data that the face scan needs. The result is nested two levels down inside data, apart
 * from the inherited code and message of BaseModel.
 */
package cn.calsato.net.model;

/**
 * 功    能:支付宝刷脸支付初始化
 * 使用:return_code为10000时用result中的zimId和zimInitClientData启动刷脸认证
 */
public class GetZfbFacePayZimModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A String, so success is a text comparison with 10000, not a numeric one.
         */
        private String return_code; //10000为成功
        private String return_msg;
        /**
         * Read only after return_code indicates success; callers should not rely on it otherwise.
         */
        private FacePayZimBean result;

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

        public FacePayZimBean getResult() {
            return result;
        }

        public void setResult(FacePayZimBean result) {
            this.result = result;
        }

        /**
         * 刷脸认证的初始化数据
         */
        public static class FacePayZimBean {

            /**
             * Used together with zimInitClientData; the two must come from the same reply.
             */
            private String zimId;
            private String zimInitClientData;

            public String getZimId() {
                return zimId;
            }

            public void setZimId(String zimId) {
                this.zimId = zimId;
            }

            public String getZimInitClientData() {
                return zimInitClientData;
            }

            public void setZimInitClientData(String zimInitClientData) {
                this.zimInitClientData = zimInitClientData;
            }
        }
    }
}
