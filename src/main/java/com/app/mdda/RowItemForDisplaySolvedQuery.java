/*
 * Holds a visit date and a remark; the createdDate getter and setter read and write the value
 * stored as VisitedOn.
 */
package com.app.mdda;

public class RowItemForDisplaySolvedQuery {
	private String VisitedOn,Remarks;
	public RowItemForDisplaySolvedQuery(String VisitedOn, String Remarks) {
		this.VisitedOn = VisitedOn;
		this.Remarks = Remarks;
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

	public void setRemarks(String owner) {
		this.Remarks = owner;
	}
}
