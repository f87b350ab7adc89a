package com.almeza.model;

import com.google.gson.annotations.Expose;

public class DataIndex {

    @Expose
    private String openIid;
    @Expose
    private String shopType;
    @Expose
    private String title;
    @Expose
    private String price;
    @Expose
    private String promotionPrice;
    @Expose
    private String jifenbao;
    @Expose
    private String volume;
    @Expose
    private String picUrl;

    /**
     * 
     * @return
     *     The openIid
     */
    public String getOpenIid() {
        return openIid;
    }

    /**
     * 
     * @param openIid
     *     The openIid
     */
    public void setOpenIid(String openIid) {
        this.openIid = openIid;
    }

    /**
     * 
     * @return
     *     The shopType
     */
    public String getShopType() {
        return shopType;
    }

    /**
     * 
     * @param shopType
     *     The shopType
     */
    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @return
     *     The price
     */
    public String getPrice() {
        return price;
    }

    /**
     * 
     * @param price
     *     The price
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * 
     * @return
     *     The promotionPrice
     */
    public String getPromotionPrice() {
        return promotionPrice;
    }

    /**
     * 
     * @param promotionPrice
     *     The promotionPrice
     */
    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    /**
     * 
     * @return
     *     The jifenbao
     */
    public String getJifenbao() {
        return jifenbao;
    }

    /**
     * 
     * @param jifenbao
     *     The jifenbao
     */
    public void setJifenbao(String jifenbao) {
        this.jifenbao = jifenbao;
    }

    /**
     * 
     * @return
     *     The volume
     */
    public String getVolume() {
        return volume;
    }

    /**
     * 
     * @param volume
     *     The volume
     */
    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * 
     * @return
     *     The picUrl
     */
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * 
     * @param picUrl
     *     The picUrl
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

}
