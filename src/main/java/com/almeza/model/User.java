package com.almeza.model;

import com.google.gson.annotations.Expose;

/**
 * Login reply holding the user's information.
 */
public class User {

    @Expose
    private Information information;

    /**
     * 
     * @return
     *     The information
     */
    public Information getInformation() {
        return information;
    }

    /**
     * 
     * @param information
     *     The information
     */
    public void setInformation(Information information) {
        this.information = information;
    }

}
