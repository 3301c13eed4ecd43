/*
 * Holds the scale settings: an on flag, a type string, the serial port, serial options and an
 * automatic weighing flag. The baud rate sits in a nested object as an int, whereas
 * CUSTOMER_DISPLAYBean keeps its baud rate as a string, so the two are read differently.
 */
package cn.calsato.bean;

/**
 * Field names match the keys of defaultELECTRONIC_SCALEjson, so renaming a field breaks the
 * mapping of that stored JSON onto this class.
 */
public class ELECTRONIC_SCALEBean {
    /**
     * isOpen : true
     * type : da_hua
     * port : /dev/ttyS3
     * option : {"baudrate":9600}
     * autoScale : false
     */

    /**
     * The field keeps the JSON key isOpen, so its accessors are isIsOpen and setIsOpen.
     */
    private boolean isOpen;
    /**
     * Free text, da_hua in the default; no value is checked here.
     */
    private String type;
    private String port;
    /**
     * null when the JSON has no option object, in which case getOption().getBaudrate() throws
     * NullPointerException.
     */
    private OptionBean option;
    private boolean autoScale;

    public boolean isIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public OptionBean getOption() {
        return option;
    }

    public void setOption(OptionBean option) {
        this.option = option;
    }

    public boolean isAutoScale() {
        return autoScale;
    }

    public void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }

    /**
     * Serial options; the baud rate is a number here, 9600 by default.
     */
    public static class OptionBean {
        /**
         * baudrate : 9600
         */

        private int baudrate;

        public int getBaudrate() {
            return baudrate;
        }

        public void setBaudrate(int baudrate) {
            this.baudrate = baudrate;
        }
    }
}
