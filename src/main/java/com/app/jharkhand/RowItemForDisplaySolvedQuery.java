/*
 * Holds one visit's date and remark for display. getCreatedDate and setCreatedDate read and write
 * VisitedOn, and the constructor sets both fields.
 */
package com.app.jharkhand;

public class RowItemForDisplaySolvedQuery {

	//for display solved query
	private String VisitedOn,Remarks;

	public String getCreatedDate()
	{
		return VisitedOn;
	}
	public void setCreatedDate(String value)
	{
		this.VisitedOn = value;
	}
	public String getRemarks()
	{
		return Remarks;
	}
	public void setRemarks(String value)
	{
		this.Remarks = value;
	}

	public RowItemForDisplaySolvedQuery(String visitedOn, String remark) {
		this.VisitedOn=visitedOn;
		this.Remarks=remark;
	}
}
