/*
 * Holds a visit date and remarks text as a pair, with the date set through the constructor and
 * read back through getCreatedDate.
 */
package com.app.shlda;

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
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

}
