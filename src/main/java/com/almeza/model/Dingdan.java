package com.almeza.model;

import com.google.gson.annotations.Expose;

public class Dingdan {

    @Expose
    private String orderStatus;
    @Expose
    private String orderId;
    @Expose
    private String auctionJifen;
    @Expose
    private String auctionTitle;
    @Expose
    private String paidFee;
    @Expose
    private String auctionAmount;
    @Expose
    private String auctionPicUrl;

    /**
     * 
     * @return
     *     The orderStatus
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * 
     * @param orderStatus
     *     The orderStatus
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * 
     * @return
     *     The orderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 
     * @param orderId
     *     The orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 
     * @return
     *     The auctionJifen
     */
    public String getAuctionJifen() {
        return auctionJifen;
    }

    /**
     * 
     * @param auctionJifen
     *     The auctionJifen
     */
    public void setAuctionJifen(String auctionJifen) {
        this.auctionJifen = auctionJifen;
    }

    /**
     * 
     * @return
     *     The auctionTitle
     */
    public String getAuctionTitle() {
        return auctionTitle;
    }

    /**
     * 
     * @param auctionTitle
     *     The auctionTitle
     */
    public void setAuctionTitle(String auctionTitle) {
        this.auctionTitle = auctionTitle;
    }

    /**
     * 
     * @return
     *     The paidFee
     */
    public String getPaidFee() {
        return paidFee;
    }

    /**
     * 
     * @param paidFee
     *     The paidFee
     */
    public void setPaidFee(String paidFee) {
        this.paidFee = paidFee;
    }

    /**
     * 
     * @return
     *     The auctionAmount
     */
    public String getAuctionAmount() {
        return auctionAmount;
    }

    /**
     * 
     * @param auctionAmount
     *     The auctionAmount
     */
    public void setAuctionAmount(String auctionAmount) {
        this.auctionAmount = auctionAmount;
    }

    /**
     * 
     * @return
     *     The auctionPicUrl
     */
    public String getAuctionPicUrl() {
        return auctionPicUrl;
    }

    /**
     * 
     * @param auctionPicUrl
     *     The auctionPicUrl
     */
    public void setAuctionPicUrl(String auctionPicUrl) {
        this.auctionPicUrl = auctionPicUrl;
    }

}
