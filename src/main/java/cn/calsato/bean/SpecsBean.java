/*
 * Holds one spec row as entered while adding a product; all three values are strings, so an empty
 * name or a non-numeric price reaches the reader just as typed. Because the class implements
 * Serializable, any field added later must be serializable too.
 */
package cn.calsato.bean;

import java.io.Serializable;

/**
 * One spec row of a product being added: spec name, sale price and product code (货号).
 */
public class SpecsBean implements Serializable {

    private String spec_name;
    /**
     * Kept as text, as typed.
     */
    private String sale_price;
    private String product_code;

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }
}
