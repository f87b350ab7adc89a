/*
 * Gson model for a reply carrying a response code and an ad payload; the JSON key ad_data maps to
 * adData.
 */
package com.almeza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Android {

    /**
     * Only fields marked Expose are read and written when Gson is built to exclude all others.
     */
    @Expose
    private String respCode;
    @SerializedName("ad_data")
    @Expose
    private AdData adData;

    /**
     * 
     * @return
     *     The adData
     */
    public AdData getAdData() {
        return adData;
    }

    /**
     * 
     * @param adData
     *     The ad_data
     */
    public void setAdData(AdData adData) {
        this.adData = adData;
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
