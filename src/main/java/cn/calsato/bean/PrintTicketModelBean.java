/*
 * Holds a prepared receipt template as text together with the captions it was built from, so the
 * template can be kept and reused without building it again.
 */
package cn.calsato.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A built receipt template: the template text and the captions it was built from, by position.
 * It is cached in Hawk, so it is Serializable.
 */
public class PrintTicketModelBean implements Serializable {

    private String data;
    private List<String> dataList;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public List<String> getDataList() {
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }
}
