/*
 * Holds one noting entry: authority name, noting date and remark as strings, plus an integer
 * authority id. The constructor sets all four, and the setters change them without validation.
 */
package com.app.mp;

public class RowItemForNoting {
    private String AuthorityName, NotingDate, NotingRemark;
    /**
     * Numeric id stored beside the name; nothing here checks that the two agree.
     */
    private int AuthorityId;

    public RowItemForNoting(String authorityName, String notingDate, String notingRemark, int authorityId) {
        this.AuthorityName = authorityName;
        this.NotingDate = notingDate;
        this.NotingRemark = notingRemark;
        this.AuthorityId = authorityId;
    }

    public String getAuthorityName() {
        return AuthorityName;
    }

    public void setAuthorityName(String authorityName) {
        AuthorityName = authorityName;
    }

    public String getNotingDate() {
        return NotingDate;
    }

    public void setNotingDate(String notingDate) {
        NotingDate = notingDate;
    }

    public String getNotingRemark() {
        return NotingRemark;
    }

    public void setNotingRemark(String notingRemark) {
        NotingRemark = notingRemark;
    }

    public int getAuthorityId() {
        return AuthorityId;
    }

    public void setAuthorityId(int authorityId) {
        AuthorityId = authorityId;
    }
}
