/*
 * Gson model for a reply holding a response code and a YqtjData object read from the JSON key
 * yqtj_data.
 */
package com.almeza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Yaoqing {

    @Expose
    private String respCode;
    /**
     * Stays null when the reply has no yqtj_data key, because the field has no default value.
     */
    @SerializedName("yqtj_data")
    @Expose
    private YqtjData yqtjData;

    /**
     * 
     * @return
     *     The respCode
     */
    public String getRespCode() {
        return respCode;
    }

    /**
     * 
     * @param respCode
     *     The respCode
     */
    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    /**
     * 
     * @return
     *     The yqtjData
     */
    public YqtjData getYqtjData() {
        return yqtjData;
    }

    /**
     * 
     * @param yqtjData
     *     The yqtj_data
     */
    public void setYqtjData(YqtjData yqtjData) {
        this.yqtjData = yqtjData;
    }

}
