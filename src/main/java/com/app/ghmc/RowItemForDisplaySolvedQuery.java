/*
 * Holds one solved query's visit date and remarks. The constructor's createdDate is stored in
 * VisitedOn, and get/setCreatedDate read and write that same field.
 */
package com.app.ghmc;

public class RowItemForDisplaySolvedQuery {
	private String VisitedOn;
	private String Remarks;

	public RowItemForDisplaySolvedQuery(String createdDate, String remarks) {
		this.VisitedOn = createdDate;
		this.Remarks = remarks;
	}

	public String getCreatedDate() {
		return VisitedOn;
	}

	public void setCreatedDate(String createdDate) {
		this.VisitedOn = createdDate;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		this.Remarks = remarks;
	}

	
}
