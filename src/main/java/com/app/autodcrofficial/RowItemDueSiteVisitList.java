/*
 * Holds one due site-visit row: file number, owner name and due date strings, set by the
 * constructor and replaceable through setters, with no checks, so any field may be null.
 */
package com.app.autodcrofficial;

public class RowItemDueSiteVisitList {

	private String fileno;
	private String ownername;
	private String duedate;

	public RowItemDueSiteVisitList(String fileno,String ownername, String duedate) {
		this.fileno = fileno;
		this.ownername = ownername;
		this.duedate = duedate;
	}
	public String getDuedate() {
		return duedate;
	}

	public void setDuedate(String duedate) {
		this.duedate = duedate;
	}

	public String getFileno() {
		return fileno;
	}

	public void setFileno(String fileno) {
		this.fileno = fileno;
	}

	public String getOwnername() {
		return ownername;
	}

	public void setOwnername(String ownername) {
		this.ownername = ownername;
	}
}
