package com.almeza.model;

import com.google.gson.annotations.Expose;

/**
 * Holds respCode and respMsg; also used for the withdrawal reply.
 */
public class Addalipay {

    @Expose
    private String respCode;
    @Expose
    private String respMsg;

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

}
