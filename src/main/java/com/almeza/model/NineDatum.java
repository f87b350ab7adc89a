package com.almeza.model;

import com.google.gson.annotations.Expose;

public class NineDatum {

    @Expose
    private String openId;
    @Expose
    private String shop;
    @Expose
    private String title;
    @Expose
    private String oldPrice;
    @Expose
    private String price;
    @Expose
    private String picUrl;

    /**
     * 
     * @return
     *     The openId
     */
    public String getOpenId() {
        return openId;
    }

    /**
     * 
     * @param openId
     *     The openId
     */
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * 
     * @return
     *     The shop
     */
    public String getShop() {
        return shop;
    }

    /**
     * 
     * @param shop
     *     The shop
     */
    public void setShop(String shop) {
        this.shop = shop;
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
     *     The oldPrice
     */
    public String getOldPrice() {
        return oldPrice;
    }

    /**
     * 
     * @param oldPrice
     *     The oldPrice
     */
    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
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
