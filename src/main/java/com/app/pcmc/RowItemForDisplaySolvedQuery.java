/*
 * Holds one visit entry as two strings, a visit date and remarks; getCreatedDate and
 * setCreatedDate read and write the VisitedOn field.
 */
package com.app.pcmc;

public class RowItemForDisplaySolvedQuery {
	private String VisitedOn;
    private String Remarks;
  
    public RowItemForDisplaySolvedQuery(String VisitedOn, String Remarks) {
        this. VisitedOn = VisitedOn;
        this.Remarks = Remarks;       
    }
    
    public String getCreatedDate() {
        return  VisitedOn;
    }
  
    public void setCreatedDate(String createdDate) {
        this. VisitedOn =  createdDate;
    }
  
    public String getRemarks() {
        return Remarks;
    }
  
    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }
    
}
