/*
 * Holds a visited-on string and a remarks string given to the constructor; getCreatedDate returns
 * the visited-on value.
 */
package com.app.kerala;

public class RowItemForDisplaySolvedQuery 
{
	private String Remarks;
	private String VisitedOn;
	
	public RowItemForDisplaySolvedQuery(String VisitedOn,String Remarks)
	{
		this.VisitedOn        = VisitedOn;
		this.Remarks       = Remarks;
		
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
