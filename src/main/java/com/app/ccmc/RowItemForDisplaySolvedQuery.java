/*
 * Holds one site visit row as a visit date and a remark; getCreatedDate and setCreatedDate read
 * and write that visit date.
 */
package com.app.ccmc;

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
		this.VisitedOn = VisitedOn;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	
}
