/*
 * Response base extended by the other models. Until set, code stays 0 and message null, so a reply
 * that lacks code never reads as 200.
 */
package cn.calsato.net.model;

import java.io.Serializable;

/**
 * 所有接口返回的公共部分：code为200表示成功，message为服务器的提示信息
 */
public class BaseModel implements Serializable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
