/*
 * Holds a visit date and a remark; the date is read and set through getCreatedDate and
 * setCreatedDate.
 */
package com.app.apcrda_bbas;

public class RowItemForDisplaySolvedQuery {
	private String VisitedOn;
	private String Remarks;

	public RowItemForDisplaySolvedQuery(String VisitedOn, String Remarks) {
		this.VisitedOn = VisitedOn;
		this.Remarks = Remarks;		
	}

	public String getCreatedDate() {
		return VisitedOn;
	}

	public void setCreatedDate(String VisitedOn) {
		this.VisitedOn =VisitedOn;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String Remarks) {
		this.Remarks = Remarks;
	}

}
