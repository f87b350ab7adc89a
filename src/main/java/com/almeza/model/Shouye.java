package com.almeza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds respCode, the list under the JSON key "four_data" and the pic list; both lists start
 * empty rather than null.
 */
public class Shouye {

    @Expose
    private String respCode;
    @SerializedName("four_data")
    @Expose
    private List<FourDatum> fourData = new ArrayList<FourDatum>();
    @Expose
    private List<String> pic = new ArrayList<String>();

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
     *     The fourData
     */
    public List<FourDatum> getFourData() {
        return fourData;
    }

    /**
     * 
     * @param fourData
     *     The four_data
     */
    public void setFourData(List<FourDatum> fourData) {
        this.fourData = fourData;
    }

    /**
     * 
     * @return
     *     The pic
     */
    public List<String> getPic() {
        return pic;
    }

    /**
     * 
     * @param pic
     *     The pic
     */
    public void setPic(List<String> pic) {
        this.pic = pic;
    }

}
