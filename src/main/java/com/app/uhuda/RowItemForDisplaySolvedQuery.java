/*
 * Holds the visit date and remark text for one row; the constructor and the created-date getter
 * both use VisitedOn.
 */
package com.app.uhuda;

public class RowItemForDisplaySolvedQuery {
	
	private String VisitedOn;		
	private String Remarks;
	
	public RowItemForDisplaySolvedQuery(String CreatedDate,String Remarks1)
	{		
	    VisitedOn=CreatedDate;	
		Remarks=Remarks1;
	
	}

	public String getCreatedDate() { return VisitedOn;	
	}

	public void setCreatedDate(String CreatedDate) {	
	}
	
	public String getRemarks() {	
		return Remarks;
		}

	public void setRemarks(String Remarks1) {	
		this.Remarks = Remarks1;
		}
	
	
}
