package com.almeza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds respMsg and the list under the JSON key "data_qianggou"; that list starts empty rather
 * than null.
 */
public class Panicbuying {

    @Expose
    private String respMsg;
    @SerializedName("data_qianggou")
    @Expose
    private List<DataQianggou> dataQianggou = new ArrayList<DataQianggou>();

    /**
     * 
     * @return
     *     The respMsg
     */
    public String getRespMsg() {
        return respMsg;
    }

    /**
     * 
     * @param respMsg
     *     The respMsg
     */
    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    /**
     * 
     * @return
     *     The dataQianggou
     */
    public List<DataQianggou> getDataQianggou() {
        return dataQianggou;
    }

    /**
     * 
     * @param dataQianggou
     *     The data_qianggou
     */
    public void setDataQianggou(List<DataQianggou> dataQianggou) {
        this.dataQianggou = dataQianggou;
    }

}
