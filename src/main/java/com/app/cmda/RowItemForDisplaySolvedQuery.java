/*
 * Holds the visit date and remark text for one row of a list, with getCreatedDate returning the
 * stored visit date.
 */
package com.app.cmda;

public class RowItemForDisplaySolvedQuery {
	private String VisitedOn;
	private String Remarks;

	

	public RowItemForDisplaySolvedQuery(
			String VisitedOn, String Remarks
		
		) {
		
		this.VisitedOn = VisitedOn;
		this.Remarks = Remarks;
	}

	public String getCreatedDate() {
		return VisitedOn;
	}

	public void setCreatedDate(String createdDate) {
		
	}

	

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		this.Remarks = remarks;
	}

	

}
