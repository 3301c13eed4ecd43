/*
 * Carries one payment type's row for a takings summary; every value is preformatted text, so the
 * amount and percent are worked out before they are set, and nothing here parses or checks them.
 */
package cn.calsato.bean;

/**
 * One payment type's share of the day's takings: its name, amount and percent, all as text.
 */
public class PayPercentBean {

    private String name;
    private String price;
    /**
     * Out of 100, e.g. "12.5".
     */
    private String percent;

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

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
