/*
 * Pairs a label group's name with its labels, each carrying a selected flag. The name is fixed by
 * the constructor, while the label list and each flag can be replaced, so selection is changed in
 * place on the ValuesBean objects.
 */
package cn.calsato.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A label group and its labels. The groups are kept in Hawk and deep-copied by serialization, so
 * both classes are Serializable.
 */
public class TagsBean implements Serializable {

    private String name;
    private List<ValuesBean> values;

    /**
     * Stores the list given, not a copy, so later changes to that list show in this group.
     */
    public TagsBean(String name, List<ValuesBean> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public List<ValuesBean> getValues() {
        return values;
    }

    public void setValues(List<ValuesBean> values) {
        this.values = values;
    }

    /**
     * One label, with whether it is selected for the product being edited.
     */
    public static class ValuesBean implements Serializable {

        private String value;
        private boolean ifselected;

        public ValuesBean(String value, boolean ifselected) {
            this.value = value;
            this.ifselected = ifselected;
        }

        public String getValue() {
            return value;
        }

        /**
         * A get-prefixed boolean accessor; bean introspection accepts it, so the property is still
         * ifselected.
         */
        public boolean getIfselected() {
            return ifselected;
        }

        public void setIfselected(boolean ifselected) {
            this.ifselected = ifselected;
        }
    }
}
