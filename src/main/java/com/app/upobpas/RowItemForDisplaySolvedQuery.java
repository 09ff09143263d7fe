/*
 * Holds one visited-on date and its remarks for display; getCreatedDate and setCreatedDate read
 * and write the visited-on value.
 */
package com.app.upobpas;

public class RowItemForDisplaySolvedQuery {
	private String VisitedOn;
	private String Remarks;
	
	
	public RowItemForDisplaySolvedQuery(String visitedOn,String remarks)
	{
		this.VisitedOn = visitedOn;
		this.Remarks=remarks;
	}
	
	
	public String getCreatedDate(){
		return VisitedOn;
	}
	public void setCreatedDate(String visitedOn){
		this.VisitedOn = visitedOn;
	}
	public String getRemarks(){
		return Remarks;
	}
	
	public void setRemarks(String remarks){
		this.Remarks = remarks;
	}

}
