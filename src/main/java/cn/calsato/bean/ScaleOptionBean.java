package cn.calsato.bean;

/**
 * Target of the scale_option JSON text in the system settings. No option is read from it yet, so
 * it declares no fields; keys in the JSON are skipped when it is parsed.
 */
public class ScaleOptionBean {
}
