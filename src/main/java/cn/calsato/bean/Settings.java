package cn.calsato.bean;

/**
 * Target of the demo settings JSON in SettingsConstants. No setting is read from the parsed bean
 * yet, so it declares no fields; keys in the JSON are skipped when it is parsed.
 */
public class Settings {
}
