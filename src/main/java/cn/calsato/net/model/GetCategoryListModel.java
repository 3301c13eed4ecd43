/*
 * Reply listing product categories as DataBean entries of id, name and level. data is null rather
 * than empty when unset. The list is flat: the level field alone tells first-level categories from
 * the others, and no parent id is kept here.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * 功    能:获取商品分类列表
 * 使用:新增商品时选择分类或父分类
 */
public class GetCategoryListModel extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private long id; //分类id
        private String category_name;
        /**
         * A primitive int, so an entry without a level keeps 0 and never equals 1.
         */
        private int category_level; //分类级别，1为一级分类

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public int getCategory_level() {
            return category_level;
        }

        public void setCategory_level(int category_level) {
            this.category_level = category_level;
        }
    }
}
