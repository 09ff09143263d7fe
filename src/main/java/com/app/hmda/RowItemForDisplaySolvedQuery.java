/*
 * Holds one row's visit date and remarks as two strings set through the constructor or setters.
 */
package com.app.hmda;

public class RowItemForDisplaySolvedQuery {
    private String VisitedOn,Remarks;
	public RowItemForDisplaySolvedQuery(String VisitedOn, String remarks){
	        this.VisitedOn = VisitedOn;
		this.Remarks = remarks;
	}
     /**
      * The created date is the stored VisitedOn value.
      */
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
        this.Remarks = remarks;
    }
	
}
