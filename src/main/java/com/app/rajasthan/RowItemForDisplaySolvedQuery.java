/*
 * Holds one solved-query row as two strings, a visit date and a remark, both set by the
 * constructor; getCreatedDate returns the visit date.
 */
package com.app.rajasthan;

public class RowItemForDisplaySolvedQuery {
    private String VisitedOn;
    private String Remarks;

    public RowItemForDisplaySolvedQuery(String VisitedOn, String Remarks) {
        this.VisitedOn = VisitedOn;
        this.Remarks = Remarks;
    }

    public String getCreatedDate() {
        return VisitedOn;
    }

    public void setCreatedDate(String VisitedOn) {

    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {

        this.Remarks = Remarks;
    }

}
