/*
 * Gson model for a reply holding a response code and a list of NineDatum items read from the JSON
 * key nine_data.
 */
package com.almeza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Nineprice {
	/**
	 * Defaults to an empty list; an absent key keeps it empty, while an explicit JSON null
	 * replaces it with null.
	 */
	@SerializedName("nine_data")
	@Expose
	private List<NineDatum> nineData = new ArrayList<NineDatum>();
	@Expose
	private String respCode;

	/**
	 * 
	 * @return The nineData
	 */
	public List<NineDatum> getNineData() {
		return nineData;
	}

	/**
	 * 
	 * @param nineData
	 *            The nine_data
	 */
	public void setNineData(List<NineDatum> nineData) {
		this.nineData = nineData;
	}

	/**
	 * 
	 * @return The respCode
	 */
	public String getRespCode() {
		return respCode;
	}

	/**
	 * 
	 * @param respCode
	 *            The respCode
	 */
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

}
