/*
 * Gson model for a reply holding a response code and a YqData object read from the JSON key
 * yq_data.
 */
package com.almeza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sharecontext {

    /**
     * SerializedName ties this field to yq_data in both directions, so renaming the field does not
     * change the JSON key.
     */
    @SerializedName("yq_data")
    @Expose
    private YqData yqData;
    @Expose
    private String respCode;

    /**
     * 
     * @return
     *     The yqData
     */
    public YqData getYqData() {
        return yqData;
    }

    /**
     * 
     * @param yqData
     *     The yq_data
     */
    public void setYqData(YqData yqData) {
        this.yqData = yqData;
    }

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

}
