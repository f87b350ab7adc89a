package com.almeza.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds respCode and a dingdan list, which starts empty so it is never null unless it is set to
 * null.
 */
public class Lingjifen {

	@Expose
	private List<Dingdan> dingdan = new ArrayList<Dingdan>();
	@Expose
	private String respCode;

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
