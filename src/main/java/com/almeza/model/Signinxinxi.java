package com.almeza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every value here, jifen included, is a String. Callers must parse any number themselves.
 */
public class Signinxinxi {
	@Expose
	private String qiandao;
	@SerializedName("leiji_jiangli")
	@Expose
	private String leijiJiangli;
	@Expose
	private String jifen;
	@SerializedName("qd_leiji")
	@Expose
	private String qdLeiji;
	@SerializedName("today_jiangli")
	@Expose
	private String todayJiangli;
	@Expose
	private String respCode;

	/**
	 * 
	 * @return The qiandao
	 */
	public String getQiandao() {
		return qiandao;
	}

	/**
	 * 
	 * @param qiandao
	 *            The qiandao
	 */
	public void setQiandao(String qiandao) {
		this.qiandao = qiandao;
	}

	/**
	 * 
	 * @return The leijiJiangli
	 */
	public String getLeijiJiangli() {
		return leijiJiangli;
	}

	/**
	 * 
	 * @param leijiJiangli
	 *            The leiji_jiangli
	 */
	public void setLeijiJiangli(String leijiJiangli) {
		this.leijiJiangli = leijiJiangli;
	}

	/**
	 * 
	 * @return The jifen
	 */
	public String getJifen() {
		return jifen;
	}

	/**
	 * 
	 * @param jifen
	 *            The jifen
	 */
	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	/**
	 * 
	 * @return The qdLeiji
	 */
	public String getQdLeiji() {
		return qdLeiji;
	}

	/**
	 * 
	 * @param qdLeiji
	 *            The qd_leiji
	 */
	public void setQdLeiji(String qdLeiji) {
		this.qdLeiji = qdLeiji;
	}

	/**
	 * 
	 * @return The todayJiangli
	 */
	public String getTodayJiangli() {
		return todayJiangli;
	}

	/**
	 * 
	 * @param todayJiangli
	 *            The today_jiangli
	 */
	public void setTodayJiangli(String todayJiangli) {
		this.todayJiangli = todayJiangli;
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
