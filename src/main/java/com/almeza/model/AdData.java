package com.almeza.model;

import com.google.gson.annotations.Expose;

public class AdData {

    @Expose
    private String pic;

    /**
     * 
     * @return
     *     The pic
     */
    public String getPic() {
        return pic;
    }

    /**
     * 
     * @param pic
     *     The pic
     */
    public void setPic(String pic) {
        this.pic = pic;
    }

}
