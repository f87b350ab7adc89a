package com.almeza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YqData {

    @Expose
    private String fensi;
    @SerializedName("fx_url")
    @Expose
    private String fxUrl;
    @SerializedName("parent_id")
    @Expose
    private String parentId;
    @SerializedName("yq_id")
    @Expose
    private String yqId;

    /**
     * 
     * @return
     *     The fxUrl
     */
    public String getFxUrl() {
        return fxUrl;
    }

    /**
     * 
     * @param fxUrl
     *     The fx_url
     */
    public void setFxUrl(String fxUrl) {
        this.fxUrl = fxUrl;
    }

    /**
     * 
     * @return
     *     The parentId
     */
    public String getParentId() {
        return parentId;
    }

    /**
     * 
     * @param parentId
     *     The parent_id
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * 
     * @return
     *     The yqId
     */
    public String getYqId() {
        return yqId;
    }

    /**
     * 
     * @param yqId
     *     The yq_id
     */
    public void setYqId(String yqId) {
        this.yqId = yqId;
    }
    
    /**
     * 
     * @return
     *     The fensi
     */
    public String getFensi() {
        return fensi;
    }

    /**
     * 
     * @param fensi
     *     The fensi
     */
    public void setFensi(String fensi) {
        this.fensi = fensi;
    }

}
