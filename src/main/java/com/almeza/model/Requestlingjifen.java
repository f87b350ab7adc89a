package com.almeza.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds information, respCode and a dingdan list; the list starts empty rather than null.
 */
public class Requestlingjifen {

	@Expose
	private Information information;
	@Expose
	private List<Dingdan> dingdan = new ArrayList<Dingdan>();
	@Expose
	private String respCode;

	/**
	 * 
	 * @return The information
	 */
	public Information getInformation() {
		return information;
	}

	/**
	 * 
	 * @param information
	 *            The information
	 */
	public void setInformation(Information information) {
		this.information = information;
	}

	/**
	 * 
	 * @return The dingdan
	 */
	public List<Dingdan> getDingdan() {
		return dingdan;
	}

	/**
	 * 
	 * @param dingdan
	 *            The dingdan
	 */
	public void setDingdan(List<Dingdan> dingdan) {
		this.dingdan = dingdan;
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
