/*
 * Same shape as CheckMemberPasswordModel, with the flag is_exist instead. A DataBean whose flag
 * was never set reports false, so a missing flag reads as not in use.
 */
package cn.calsato.net.model;

/**
 * 功    能:检测货号或条码是否已存在
 * 使用:is_exist为true时表示已被其他商品使用
 */
public class CheckUserIdModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private boolean is_exist;

        public boolean isIs_exist() {
            return is_exist;
        }

        public void setIs_exist(boolean is_exist) {
            this.is_exist = is_exist;
        }
    }
}
