/*
 * Gson model for a reply with a response code and two lists, one of Tixian records and one of
 * Jifenbao records, each under a JSON key that matches its field name.
 */
package com.almeza.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Szmingxi {

    @Expose
    private String respCode;
    /**
     * Both lists start empty, so a reply that omits either key still yields an empty list instead
     * of null.
     */
    @Expose
    private List<Tixian> tixian = new ArrayList<Tixian>();
    @Expose
    private List<Jifenbao> jifenbao = new ArrayList<Jifenbao>();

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
     *     The tixian
     */
    public List<Tixian> getTixian() {
        return tixian;
    }

    /**
     * 
     * @param tixian
     *     The tixian
     */
    public void setTixian(List<Tixian> tixian) {
        this.tixian = tixian;
    }

    /**
     * 
     * @return
     *     The jifenbao
     */
    public List<Jifenbao> getJifenbao() {
        return jifenbao;
    }

    /**
     * 
     * @param jifenbao
     *     The jifenbao
     */
    public void setJifenbao(List<Jifenbao> jifenbao) {
        this.jifenbao = jifenbao;
    }

}
