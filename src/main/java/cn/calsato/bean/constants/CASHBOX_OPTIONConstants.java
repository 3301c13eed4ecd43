/*
 * Default cash drawer setting as JSON text, setting cashbox to 0.
 */
package cn.calsato.bean.constants;

/**
 * 钱箱设置
 */
public class CASHBOX_OPTIONConstants {
    public static final String defaultCASHBOX_OPTIONjson = "{\"cashbox\":0}";
}
