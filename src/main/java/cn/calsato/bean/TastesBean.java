/*
 * Holds one taste group as its tag and a comma-joined list of tastes; since commas separate the
 * tastes, a comma inside one taste cannot be told apart from a separator.
 */
package cn.calsato.bean;

import java.io.Serializable;

/**
 * One taste group of a dish. A list of these is stored as JSON in a product's cust_prop2, so the
 * field names are the JSON keys.
 */
public class TastesBean implements Serializable {

    /**
     * tag : 辣度
     * values : 微辣,中辣,特辣
     */

    private String tag;
    /**
     * The group's tastes joined by commas, e.g. "微辣,中辣" for two tastes.
     */
    private String values;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }
}
