/*
 * Simple holder pairing a date string with remarks for one solved-query row; the created-date
 * getter and setter read and write the VisitedOn field.
 */
package com.app.chhattisgarh;

public class RowItemForDisplaySolvedQuery {
    private String VisitedOn;
    private String Remarks;

    public RowItemForDisplaySolvedQuery(String createdDate, String remarks) {
        super();
        this.VisitedOn = createdDate;
        this.Remarks = remarks;
    }


    public String getCreatedDate() {
        return VisitedOn;
    }


    public void setCreatedDate(String visitedOn) {
        this.VisitedOn = visitedOn;
    }


    public String getRemarks() {
        return Remarks;
    }


    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }
}
