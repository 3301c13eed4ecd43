package cn.calsato.bean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The outlet's desk setting as held in the outlet setting JSON. Field names are the JSON keys.
 */
public class Desk_noBean {

    /**
     * outlet_id : 5145
     * desk_nos : {"大厅":[{"name":"A1"},{"name":"A2"}],"包间":[{"name":"B1"}]}
     */

    private String outlet_id;
    /**
     * Area name mapped to its desks. Insertion-ordered, so areas keep the order they were added
     * in, and a rename keeps the area in place.
     */
    private LinkedHashMap<String, List<ABean>> desk_nos;

    public String getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(String outlet_id) {
        this.outlet_id = outlet_id;
    }

    public LinkedHashMap<String, List<ABean>> getDesk_nos() {
        return desk_nos;
    }

    public void setDesk_nos(LinkedHashMap<String, List<ABean>> desk_nos) {
        this.desk_nos = desk_nos;
    }

    /**
     * One desk; only its name is stored.
     */
    public static class ABean {
        /**
         * name : A1
         */

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
