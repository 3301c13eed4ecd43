/*
 * Carries the product option switches of the account under data as an industry code, two int
 * switches and one text flag. Their mixed types mean each is tested its own way. TagOptionsBean is
 * a separate name-and-values pair with the same shape as the tag data that is uploaded.
 */
package cn.calsato.net.model;

/**
 * 功    能:获取商品版本（行业、同条码、称重、多规格等选项）
 * 使用:登录后获取并保存在App中，新增商品和盘点时读取
 */
public class GetProductOptionsModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Held as text, so compare codes with equals. "1001".equals(getIndustry()) works where ==
         * would compare references.
         */
        private String industry; //行业代码，1001、1002时盘点显示颜色尺码列
        /**
         * Both switches are primitive ints, so when missing from the reply they stay 0, which
         * reads the same as disabled.
         */
        private int same_barcode_enabled; //同条码商品：1启用，0停用
        private int scale_enabled; //称重商品：1启用，0停用
        /**
         * Unlike the two ints above this flag is text, so a missing value is null rather than "0",
         * and a test against "1" should use "1".equals(...).
         */
        private String is_multiple; //为1时显示货号规则

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public int getSame_barcode_enabled() {
            return same_barcode_enabled;
        }

        public void setSame_barcode_enabled(int same_barcode_enabled) {
            this.same_barcode_enabled = same_barcode_enabled;
        }

        public int getScale_enabled() {
            return scale_enabled;
        }

        public void setScale_enabled(int scale_enabled) {
            this.scale_enabled = scale_enabled;
        }

        public String getIs_multiple() {
            return is_multiple;
        }

        public void setIs_multiple(String is_multiple) {
            this.is_multiple = is_multiple;
        }

        /**
         * 商品标签选项，保存标签时以此格式上传
         */
        public static class TagOptionsBean {

            private String name;
            /**
             * One string rather than a list, so callers split it on commas to get the separate
             * values. For example, "red,blue" gives two values.
             */
            private String values; //标签值，逗号分隔

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValues() {
                return values;
            }

            public void setValues(String values) {
                this.values = values;
            }
        }
    }
}
