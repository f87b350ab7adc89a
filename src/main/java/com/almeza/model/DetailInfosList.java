/*
 * Gson model pairing a title with a list of DetailInfoList entries.
 */
package com.almeza.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class DetailInfosList {
	/**
	 * Starts as an empty list, so when Gson uses the no-argument constructor, a reply that omits
	 * this key leaves an empty list rather than null.
	 */
	@Expose
    private List<DetailInfoList> detailInfoList = new ArrayList<DetailInfoList>();
	@Expose
    private String title;
	/**
	 * 
	 * @return The detailInfoList
	 */
	public List<DetailInfoList> getDetailInfoList() {
		return detailInfoList;
	}

	/**
	 * 
	 * @param detailInfoList
	 *            The detailInfoList
	 */
	public void setDetailInfoList(List<DetailInfoList> detailInfoList) {
		this.detailInfoList = detailInfoList;
	}

	/**
	 * 
	 * @return The title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 
	 * @param title
	 *            The title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

}
