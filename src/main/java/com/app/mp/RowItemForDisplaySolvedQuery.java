/*
 * Holds one visited-on date and remark pair as plain strings; getCreatedDate and setCreatedDate
 * read and write the visited-on value, with no checks or conversion.
 */
package com.app.mp;

public class RowItemForDisplaySolvedQuery {
    private String VisitedOn,Remarks;

    public RowItemForDisplaySolvedQuery(String visitedOn, String remarks) {
        this.VisitedOn= visitedOn;
        this.Remarks = remarks;
    }

    public String getCreatedDate() {
        return VisitedOn;
    }

    public void setCreatedDate(String createdDate) {
        this.VisitedOn = createdDate;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }
}
