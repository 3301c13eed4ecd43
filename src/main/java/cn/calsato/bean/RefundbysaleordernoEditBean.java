/*
 * Holds what was typed for one refunded order line; both values stay strings, so parsing and range
 * checks on quantity and amount are left to the caller.
 */
package cn.calsato.bean;

/**
 * The refund entered for one line of a sale order: quantity and amount to refund, as text.
 */
public class RefundbysaleordernoEditBean {

    private String quantity;
    private String amount;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
