/*
 * Holds one add-on as a name and a price string, with no logic. It implements Serializable, so
 * lists of it can be written with Java serialization or put into a Bundle.
 */
package cn.calsato.bean;

import java.io.Serializable;

/**
 * One charging (加料) of a dish: its name and price. A list of these is stored as JSON in a
 * product's cust_prop1, so the field names are the JSON keys.
 */
public class AdditivesBean implements Serializable {

    /**
     * name : 加蛋
     * price : 2.00
     */

    private String name;
    /**
     * Kept as text, as typed; an empty price stays empty.
     */
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
