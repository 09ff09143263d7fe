/*
 * Holds a visit date and a remark as strings for one displayed row.
 */
package com.app.kuda;

public class RowItemForDisplaySolvedQuery {
    private String VisitedOn;
    private String Remarks;
    public RowItemForDisplaySolvedQuery(String VisitedOn, String Remarks) {
        this.VisitedOn = VisitedOn;
        this.Remarks = Remarks;
    }
    /**
     * Returns VisitedOn; both created-date accessors read and write that field.
     */
    public String getCreatedDate() {
        return VisitedOn;
    }
    public void setCreatedDate(String VisitedOn) {
        this.VisitedOn = VisitedOn;
    }
    public String getRemarks() {
        return Remarks;
    }
    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

}
