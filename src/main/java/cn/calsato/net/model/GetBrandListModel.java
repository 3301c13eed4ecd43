/*
 * Reply carrying a list of brands, each a DataBean with a numeric id and a brand_name. data stays
 * null, not empty, when no list was set, so callers must check it before iterating.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * 功    能:获取品牌列表
 * 使用:新增商品时选择品牌
 */
public class GetBrandListModel extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A primitive long, so an entry without an id reads as 0.
         */
        private long id; //品牌id
        private String brand_name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }
    }
}
