package com.almeza.model;

import com.google.gson.annotations.Expose;

public class Jifenbao {

    @Expose
    private String info;
    @Expose
    private String time;
    @Expose
    private String jifen;

    /**
     * 
     * @return
     *     The info
     */
    public String getInfo() {
        return info;
    }

    /**
     * 
     * @param info
     *     The info
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * 
     * @return
     *     The time
     */
    public String getTime() {
        return time;
    }

    /**
     * 
     * @param time
     *     The time
     */
    public void setTime(String time) {
        this.time = time;
    }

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

}
