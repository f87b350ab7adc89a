/*
 * Gson model with two string fields: parentId travels under the JSON key "parent_id", while nick
 * keeps its own field name. Gson leaves either field null when its key is missing from the reply.
 */
package com.almeza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YqtjData {

    @SerializedName("parent_id")
    @Expose
    private String parentId;
    @Expose
    private String nick;

    /**
     * 
     * @return
     *     The parentId
     */
    public String getParentId() {
        return parentId;
    }

    /**
     * 
     * @param parentId
     *     The parent_id
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * 
     * @return
     *     The nick
     */
    public String getNick() {
        return nick;
    }

    /**
     * 
     * @param nick
     *     The nick
     */
    public void setNick(String nick) {
        this.nick = nick;
    }

}
