/*
 * Carries the second screen settings: whether ads run, the welcome text, a logo, the slides and
 * their timing. The stored JSON maps onto these fields by name, and readers must split adSlider
 * and parse the two times themselves.
 */
package cn.calsato.bean;

/**
 * Field names match the keys of defaultSECOND_SCREENjson, so renaming a field breaks the mapping
 * of that stored JSON onto this class.
 */
public class SECOND_SCREENBean {
    /**
     * adEnabled : true
     * welcomeWord :
     * logoPic :
     * adSlider :
     * adTime : 3
     * freeTime : 20
     */

    private boolean adEnabled;
    /**
     * Empty in the default JSON, as are logoPic and adSlider.
     */
    private String welcomeWord;
    private String logoPic;
    /**
     * Slide image addresses joined by ";".
     */
    private String adSlider;
    /**
     * Seconds per slide and idle seconds before the ads start, both kept as text ("3" and "20" in
     * the default).
     */
    private String adTime;
    private String freeTime;

    /**
     * Primitive, so it reads false when never set, although the default JSON sets it true.
     */
    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public String getWelcomeWord() {
        return welcomeWord;
    }

    public void setWelcomeWord(String welcomeWord) {
        this.welcomeWord = welcomeWord;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public String getAdSlider() {
        return adSlider;
    }

    public void setAdSlider(String adSlider) {
        this.adSlider = adSlider;
    }

    /**
     * Returns text; parsing it to a number, and handling an empty or invalid value, is up to the
     * caller, as for getFreeTime.
     */
    public String getAdTime() {
        return adTime;
    }

    public void setAdTime(String adTime) {
        this.adTime = adTime;
    }

    public String getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(String freeTime) {
        this.freeTime = freeTime;
    }
}
