/*
 * Holds the supplier list returned by the server. Each entry pairs a numeric supplier id with a
 * display name.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * 功    能:获取供应商列表
 * 使用:新增商品时选择供应商
 */
public class GetSupplierListModel extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One supplier row. The id is a long, so ids beyond the int range still fit.
     */
    public static class DataBean {

        private long id; //供应商id
        private String supplier_name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }
    }
}
