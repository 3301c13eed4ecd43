/*
 * Wraps a reply whose data holds a single list of names, reached through getData().getCustProp2().
 * Either level may be null when the reply leaves it out, so callers check both.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * 功    能:获取商品自定义属性
 * 使用:新增商品时显示第二组自定义属性
 */
public class GetCustPropModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<String> custProp2; //第二组自定义属性的名称

        public List<String> getCustProp2() {
            return custProp2;
        }

        public void setCustProp2(List<String> custProp2) {
            this.custProp2 = custProp2;
        }
    }
}
