/*
 * Holds a remark and its creation date, both passed to the constructor; the date is stored in
 * VisitedOn and returned by getCreatedDate, and setRemarks can replace the remark.
 */
package com.app.cdma;

public class RowItemForDisplaySolvedQuery {
	
	private String Remarks;
    private String VisitedOn;
    
    public RowItemForDisplaySolvedQuery(String CreatedDate,String Remarks)
    {
        this.VisitedOn = CreatedDate;
        this.Remarks = Remarks;
    }
   
    public String getCreatedDate() {
        return VisitedOn;
    }
    
    public void setCreatedDate(String name) {
        
    }
    
    
    public String getRemarks() {
        return Remarks;
    }
 
    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }

}
