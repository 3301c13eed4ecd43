/*
 * Holds a reply whose data is a list of attribute groups, each with a type code, two attribute ids
 * and its own list of id and text values. Callers read getData, branch on each group's type, then
 * walk that group's values. The getters return the stored lists themselves rather than copies, so
 * changes made through them change this object.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * 功    能:获取颜色和尺码列表
 * 使用:服务器同时返回颜色组和尺码组，type为1是颜色，2是尺码
 */
public class GetColorAndSizesModel extends BaseModel {

    /**
     * Null until it is set or filled from the reply, so a caller must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * This is a primitive, so a group with no type in the reply reads as 0, which matches
         * neither 1 nor 2.
         */
        private int type; //1颜色，2尺码
        private long cpk1_id; //颜色属性id
        private long cpk2_id; //尺码属性id
        private List<ValuesBean> values;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getCpk1_id() {
            return cpk1_id;
        }

        public void setCpk1_id(long cpk1_id) {
            this.cpk1_id = cpk1_id;
        }

        public long getCpk2_id() {
            return cpk2_id;
        }

        public void setCpk2_id(long cpk2_id) {
            this.cpk2_id = cpk2_id;
        }

        public List<ValuesBean> getValues() {
            return values;
        }

        public void setValues(List<ValuesBean> values) {
            this.values = values;
        }

        /**
         * 一个颜色或尺码
         */
        public static class ValuesBean {

            /**
             * The id is a boxed Long, so an absent id stays null, and assigning getId() to a long
             * then throws NullPointerException.
             */
            private Long id;
            private String val;

            public Long getId() {
                return id;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public String getVal() {
                return val;
            }

            public void setVal(String val) {
                this.val = val;
            }
        }
    }
}
