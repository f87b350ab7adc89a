package com.almeza.model;

import com.google.gson.annotations.Expose;

public class Information {

    @Expose
    private String jifen;
    @Expose
    private String alipay;
    @Expose
    private String fx_url;
    @Expose
    private String tichengbili;
    @Expose
    private String tianxieyq;
    @Expose
    private String yqfensi;
    @Expose
    private String yq_id;

    /**
     * 
     * @return
     *     The jifen
     */
    public String getJifen() {
        return jifen;
    }

    /**
     * 
     * @param jifen
     *     The jifen
     */
    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    /**
     * 
     * @return
     *     The alipay
     */
    public String getAlipay() {
        return alipay;
    }

    /**
     * 
     * @param alipay
     *     The alipay
     */
    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    /**
     * 
     * @return
     *     The fx_url
     */
    public String getFx_url() {
        return fx_url;
    }

    /**
     * 
     * @param fx_url
     *     The fx_url
     */
    public void setFx_url(String fx_url) {
        this.fx_url = fx_url;
    }

    /**
     * 
     * @return
     *     The tichengbili
     */
    public String getTichengbili() {
        return tichengbili;
    }

    /**
     * 
     * @param tichengbili
     *     The tichengbili
     */
    public void setTichengbili(String tichengbili) {
        this.tichengbili = tichengbili;
    }

    /**
     * 
     * @return
     *     The tianxieyq
     */
    public String getTianxieyq() {
        return tianxieyq;
    }

    /**
     * 
     * @param tianxieyq
     *     The tianxieyq
     */
    public void setTianxieyq(String tianxieyq) {
        this.tianxieyq = tianxieyq;
    }

    /**
     * 
     * @return
     *     The yqfensi
     */
    public String getYqfensi() {
        return yqfensi;
    }

    /**
     * 
     * @param yqfensi
     *     The yqfensi
     */
    public void setYqfensi(String yqfensi) {
        this.yqfensi = yqfensi;
    }

    /**
     * 
     * @return
     *     The yq_id
     */
    public String getYq_id() {
        return yq_id;
    }

    /**
     * 
     * @param yq_id
     *     The yq_id
     */
    public void setYq_id(String yq_id) {
        this.yq_id = yq_id;
    }

}
