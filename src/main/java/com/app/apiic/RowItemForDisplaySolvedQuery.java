/*
 * Holds a visit date and a remarks string given to the constructor; getCreatedDate returns the
 * visit date and getRemarks the remarks.
 */
package com.app.apiic;

public class RowItemForDisplaySolvedQuery {
    private String  VisitedOn;
    private String Remarks;

    public RowItemForDisplaySolvedQuery(String sbmDate, String attcDocuments){
        this.VisitedOn=sbmDate;
        this.Remarks=attcDocuments;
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
