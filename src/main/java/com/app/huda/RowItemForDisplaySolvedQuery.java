/*
 * Holds a visit date and a remarks string, both set by the constructor, and reads the date back
 * through getCreatedDate.
 */
package com.app.huda;

public class RowItemForDisplaySolvedQuery {

	private String VisitedOn;
	private String Remarks;
	public RowItemForDisplaySolvedQuery(String visitedOn, String remarks) {
		this.VisitedOn = visitedOn;
		this.Remarks = remarks;
	}
	
	public String getCreatedDate() {
		return VisitedOn;
	}
	public void setCreatedDate(String visitedOn) {
	}
	public String getRemarks() {
		return Remarks;
	}
	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	

}
