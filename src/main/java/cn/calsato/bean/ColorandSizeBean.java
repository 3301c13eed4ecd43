/*
 * Holds one color and size pairing, both as GetColorAndSizesModel.DataBean.ValuesBean values, plus
 * an item number and a stock quantity that callers fill in later through the setters.
 */
package cn.calsato.bean;

import cn.calsato.net.model.GetColorAndSizesModel;

public class ColorandSizeBean {
    /**
     * Starts as an empty string, so getItem_no returns "" rather than null before any set.
     */
    private String item_no = "";
    private String stock_qty;
    private GetColorAndSizesModel.DataBean.ValuesBean color;
    private GetColorAndSizesModel.DataBean.ValuesBean size;

    /**
     * Only color and size come in here; stock_qty stays null until setStock_qty runs.
     */
    public ColorandSizeBean(GetColorAndSizesModel.DataBean.ValuesBean color, GetColorAndSizesModel.DataBean.ValuesBean size) {
        this.color = color;
        this.size = size;
    }

    public String getItem_no() {
        return item_no;
    }

    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }

    public String getStock_qty() {
        return stock_qty;
    }

    public void setStock_qty(String stock_qty) {
        this.stock_qty = stock_qty;
    }

    public GetColorAndSizesModel.DataBean.ValuesBean getColor() {
        return color;
    }

    public void setColor(GetColorAndSizesModel.DataBean.ValuesBean color) {
        this.color = color;
    }

    public GetColorAndSizesModel.DataBean.ValuesBean getSize() {
        return size;
    }

    public void setSize(GetColorAndSizesModel.DataBean.ValuesBean size) {
        this.size = size;
    }
}
