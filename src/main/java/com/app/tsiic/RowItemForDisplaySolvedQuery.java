/*
 * Holds one visit entry, made of a visited-on text and a remarks text.
 */
package com.app.tsiic;

public class RowItemForDisplaySolvedQuery {

	private String VisitedOn;
	private String Remarks;
	
	public RowItemForDisplaySolvedQuery(String VisitedOn,String Remarks){
		this.VisitedOn=VisitedOn;
		this.Remarks=Remarks;
	}
	
	/**
	 * The created-date accessors read and write VisitedOn.
	 */
	public String getCreatedDate() {
		return VisitedOn;
	}
	public void setCreatedDate(String visitedOn) {
		this.VisitedOn = visitedOn;
	}
	public String getRemarks() {
		return Remarks;
	}
	public void setRemarks(String remarks) {
		this.Remarks = remarks;
	}
}
