/*
 * Holds the serial settings of the customer display: device path, baud rate, an on/off flag and
 * the clear-after-sale flag. Nothing is validated here; a key missing from the JSON leaves the
 * strings null and the flags false.
 */
package cn.calsato.bean;

/**
 * Field names match the keys of defaultCUSTOMER_DISPLAYjson, so renaming a field breaks the
 * mapping of that stored JSON onto this class.
 */
public class CUSTOMER_DISPLAYBean {
    /**
     * portName : /dev/ttyS1
     * baudRate : 2400
     * cdEnabled : true
     * ifclearguestshow : true
     */

    private String portName;
    /**
     * Kept as a string, "2400" in the default, and has to be parsed before it is used as a number.
     */
    private String baudRate;
    /**
     * false for a bean made with new but true in the default JSON, so a bean built in code differs
     * from the stored default.
     */
    private boolean cdEnabled;
    /**
     * Whether the customer display is cleared once a sale is finished.
     */
    private boolean ifclearguestshow;

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(String baudRate) {
        this.baudRate = baudRate;
    }

    public boolean isCdEnabled() {
        return cdEnabled;
    }

    public void setCdEnabled(boolean cdEnabled) {
        this.cdEnabled = cdEnabled;
    }

    public boolean isIfclearguestshow() {
        return ifclearguestshow;
    }

    public void setIfclearguestshow(boolean ifclearguestshow) {
        this.ifclearguestshow = ifclearguestshow;
    }
}
