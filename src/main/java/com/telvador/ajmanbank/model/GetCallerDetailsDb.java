/*
 * Maps one row of the public.tbl_customer_details table to a JPA entity holding a caller's mobile
 * number, customer id, language, block and TPIN flags and timestamps, plus two non-persisted error
 * fields for passing a lookup result back. Every accessor reads or writes its field directly, with
 * no checks.
 */
package com.telvador.ajmanbank.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.sql.Timestamp;

@Entity
@Table(name = "tbl_customer_details", schema = "public")
public class GetCallerDetailsDb {
	
	/**
	 * Primary key. Its value comes from the persistence provider's generation strategy (AUTO,
	 * since none is named). Because the field is a primitive long, it reads 0 until the entity has
	 * been persisted.
	 */
	@Id
	@Column(name = "id")
	@GeneratedValue
	private  long id ;  
	private  String mobilenumber ; 
	private  String customerid ;
	private  String language  ;
	private Timestamp updateddate;
	private  String aniblockflag;
	private  String cidblockflag;
	private  String tpin_flag;
	private  String tpinRestricted;
	private String tpinBlocked;
	private Timestamp tpincreated_date;
	private Timestamp tpinupdated_date;

	/**
	 * Excluded from persistence: errorcode and errormsg live only on the in-memory object, so they
	 * are never saved and come back null from every load.
	 */
	@Transient
	private String errorcode;
	@Transient
	private String errormsg;
	
	public String getMobilenumber() {
		return mobilenumber;
	}
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}
	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}
	public String getCustomerid() {
		return customerid;
	}
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public Timestamp getUpdateddate() {
		return updateddate;
	}
	public void setUpdateddate(Timestamp updateddate) {
		this.updateddate = updateddate;
	}
	public String getAniblockflag() {
		return aniblockflag;
	}
	public void setAniblockflag(String aniblockflag) {
		this.aniblockflag = aniblockflag;
	}
	public String getCidblockflag() {
		return cidblockflag;
	}
	public void setCidblockflag(String cidblockflag) {
		this.cidblockflag = cidblockflag;
	}
	public String getTpin_flag() {
		return tpin_flag;
	}
	public void setTpin_flag(String tpin_flag) {
		this.tpin_flag = tpin_flag;
	}
	public String getTpinRestricted() {
		return tpinRestricted;
	}
	public void setTpinRestricted(String tpinRestricted) {
		this.tpinRestricted = tpinRestricted;
	}
	public String getTpinBlocked() {
		return tpinBlocked;
	}
	public void setTpinBlocked(String tpinBlocked) {
		this.tpinBlocked = tpinBlocked;
	}
	public Timestamp getTpincreated_date() {
		return tpincreated_date;
	}
	public void setTpincreated_date(Timestamp tpincreated_date) {
		this.tpincreated_date = tpincreated_date;
	}
	public Timestamp getTpinupdated_date() {
		return tpinupdated_date;
	}
	public void setTpinupdated_date(Timestamp tpinupdated_date) {
		this.tpinupdated_date = tpinupdated_date;
	}
	public String getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
	public String getErrormsg() {
		return errormsg;
	}
	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}
	
}
