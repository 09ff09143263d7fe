/*
 * Holds the visited-on date and remark text for one solved query, exposing the date through
 * getCreatedDate and setCreatedDate.
 */
package com.app.tsb_pass;

public class RowItemForDisplaySolvedQuery {

	private String VisitedOn;
	private String Remarks;

	// solved Query


	public RowItemForDisplaySolvedQuery( String VisitedOn, String Remarks) {

		this.VisitedOn = VisitedOn;
		this.Remarks = Remarks;
	}

	public String getCreatedDate() {
		return VisitedOn;
	}

	public void setCreatedDate(String VisitedOn) {
		this.VisitedOn = VisitedOn;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
}
