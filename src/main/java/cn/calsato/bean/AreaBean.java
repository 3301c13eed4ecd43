/*
 * Pairs an area name with the desk names in it. The list is stored and returned as the same
 * object, so changing it afterwards changes the bean.
 */
package cn.calsato.bean;

import java.util.List;

/**
 * A desk area as listed in the desk dialogs: the area name and the names of its desks, in order.
 */
public class AreaBean {

    private String area;
    private List<String> desk_nolist;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<String> getDesk_nolist() {
        return desk_nolist;
    }

    public void setDesk_nolist(List<String> desk_nolist) {
        this.desk_nolist = desk_nolist;
    }
}
