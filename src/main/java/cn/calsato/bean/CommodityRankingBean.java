/*
 * Holds one ranking row with boxed Double numbers. An unset value returns null, and unboxing such
 * a getter into a double throws NullPointerException.
 */
package cn.calsato.bean;

/**
 * One row of a sales ranking: a product, category or employee name with its sales money, and,
 * depending on the ranking, its quantity or its whole-number percent of the total.
 */
public class CommodityRankingBean {

    private String name;
    private Double money;
    private Double qty;
    /**
     * A whole number such as 25.0 for a quarter of the total, not 0.25.
     */
    private Double percent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public Double getPercent() {
        return percent;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }
}
