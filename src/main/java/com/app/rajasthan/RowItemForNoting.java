/*
 * Holds one noting entry: an authority's name and numeric id, the noting date and its remark. All
 * four values are set by the constructor, and each can be read and replaced through its own getter
 * and setter.
 */
package com.app.rajasthan;

public class RowItemForNoting {
    private String AuthorityName;
    /**
     * Kept exactly as the string given; nothing here parses or checks its format.
     */
    private String NotingDate;
    private String NotingRemark;
    private int AuthorityId;

    /**
     * Stores each argument in the matching field with no validation, so null strings stay null.
     */
    public RowItemForNoting(String AuthorityName, String NotingDate, String NotingRemark,
                            int AuthorityId) {
        this.AuthorityName = AuthorityName;
        this.NotingDate = NotingDate;
        this.NotingRemark = NotingRemark;
        this.AuthorityId = AuthorityId;

    }

    public String getAuthorityName() {
        return AuthorityName;
    }

    public void setAuthorityName(String AuthorityName) {
        this.AuthorityName = AuthorityName;
    }

    public String getNotingDate() {
        return NotingDate;
    }

    public void setNotingDate(String NotingDate) {
        this.NotingDate = NotingDate;
    }

    public String getNotingRemark() {
        return NotingRemark;
    }

    public void setNotingRemark(String NotingRemark) {

        this.NotingRemark = NotingRemark;
    }

    public int getAuthorityId() {
        return AuthorityId;
    }

    public void setAuthorityId(int AuthorityId) {

        this.AuthorityId = AuthorityId;
    }

}
