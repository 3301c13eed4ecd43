/*
 * Holds the one cash drawer setting read from stored JSON. As an int, it reads as 0 in a bean made
 * with new or when the JSON lacks the key.
 */
package cn.calsato.bean;

/**
 * Field names match the keys of defaultCASHBOX_OPTIONjson, so renaming a field breaks the mapping
 * of that stored JSON onto this class.
 */
public class CASHBOX_OPTIONBean {
    /**
     * cashbox : 0
     */

    /**
     * 1 opens the cash drawer when a cash payment is printed; 0, the default, leaves it shut.
     */
    private int cashbox;

    public int getCashbox() {
        return cashbox;
    }

    public void setCashbox(int cashbox) {
        this.cashbox = cashbox;
    }
}
