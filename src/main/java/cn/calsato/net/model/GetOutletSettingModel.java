/*
 * Holds one setting as raw text in data.setting, which the caller parses as JSON in a second step.
 * Both classes implement Serializable so the reply can be written out and read back as one object.
 */
package cn.calsato.net.model;

import java.io.Serializable;

/**
 * 功    能:获取门店设置
 * 使用:按名称获取一项门店设置，setting为JSON文本；code为7002时表示尚无此设置
 */
public class GetOutletSettingModel extends BaseModel implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String setting;

        public String getSetting() {
            return setting;
        }

        public void setSetting(String setting) {
            this.setting = setting;
        }
    }
}
