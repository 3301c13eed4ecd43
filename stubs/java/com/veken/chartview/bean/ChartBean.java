// Stand-in for com.veken.chartview.bean.ChartBean of the veken ChartView library (not served by
// any registry): one point of a chart.
package com.veken.chartview.bean;

/**
 * One chart point: its label on the x axis (date) and its value, both as text.
 */
public class ChartBean {

    private String date;
    private String value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
