package com.almeza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds respMsg and the list under the JSON key "data_index"; that list starts empty rather than
 * null.
 */
public class Search {

    @Expose
    private String respMsg;
    @SerializedName("data_index")
    @Expose
    private List<DataIndex> dataIndex = new ArrayList<DataIndex>();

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
     *     The dataIndex
     */
    public List<DataIndex> getDataIndex() {
        return dataIndex;
    }

    /**
     * 
     * @param dataIndex
     *     The data_index
     */
    public void setDataIndex(List<DataIndex> dataIndex) {
        this.dataIndex = dataIndex;
    }

}
