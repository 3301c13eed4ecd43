/*
 * Reply of checkMemberPassword: BaseModel's code and message plus a nested data object with one
 * boolean flag. getData returns null while data is unset, so callers must check it before reading
 * the flag.
 */
package cn.calsato.net.model;

/**
 * 功    能:校验会员密码
 * 使用:is_right为true时密码正确
 */
public class CheckMemberPasswordModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private boolean is_right;

        public boolean isIs_right() {
            return is_right;
        }

        public void setIs_right(boolean is_right) {
            this.is_right = is_right;
        }
    }
}
