/*
 * Plain data holder for one proposal record: file, survey and plot numbers, owner, architect,
 * address, location, case and project type, and the proposal, site-visit and file statuses. Every
 * field has a matching getter and setter that reads or writes it directly, with no checks or
 * conversions. Most fields are also public, so code can use the field or the accessor and reach
 * the same value. The two image fields are package-private and can be reached from outside the
 * package only through their accessors. Unset String fields are null and unset int fields are 0
 * until a setter runs.
 */
package com.app.model;

public class ProposalData {

	/**
	 * Public fields use capitalised names, so each setter below assigns the field without "this."
	 * because its parameter name differs in case.
	 */
	public String ArchitectName;
	public String CaseType;
	public String FileNo;
	public String Location;
	public String OwnerName;
	public String PlotNo;
	public String ProjectType;
	public String ProperyAddress;
	/**
	 * Only numeric identifier in the record; it stays 0 until setProposalID is called.
	 */
	public int ProposalID;
	public String ProposalStatus;
	public String SiteVisitStatus;
	public String SurveyNo;
	public String FileStatus;
	/**
	 * Package-private, unlike the other fields; code outside com.app.model must go through
	 * getImgstatus and setImgstatus.
	 */
	int imgstatus;
	int imgstatusbar;
	/**
	 * Free-form String with no range check; any value, including null, is stored as given.
	 */
	public String mode;

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public int getImgstatusbar() {
		return imgstatusbar;
	}

	public void setImgstatusbar(int imgstatusbar) {
		this.imgstatusbar = imgstatusbar;
	}

	public int getImgstatus() {
		return imgstatus;
	}

	public void setImgstatus(int imgstatus) {
		this.imgstatus = imgstatus;
	}

	public String getFileStatus() {
		return FileStatus;
	}

	public void setFileStatus(String fileStatus) {
		FileStatus = fileStatus;
	}

	public String getCaseType() {
		return CaseType;
	}

	public void setCaseType(String caseType) {
		CaseType = caseType;
	}

	public String getProjectType() {
		return ProjectType;
	}

	public void setProjectType(String projectType) {
		ProjectType = projectType;
	}

	public String getArchitectName() {
		return ArchitectName;
	}

	public void setArchitectName(String architectName) {
		ArchitectName = architectName;
	}

	public String getFileNo() {
		return FileNo;
	}

	public void setFileNo(String fileNo) {
		FileNo = fileNo;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getOwnerName() {
		return OwnerName;
	}

	public void setOwnerName(String ownerName) {
		OwnerName = ownerName;
	}

	public String getPlotNo() {
		return PlotNo;
	}

	public void setPlotNo(String plotNo) {
		PlotNo = plotNo;
	}

	public String getProperyAddress() {
		return ProperyAddress;
	}

	public void setProperyAddress(String properyAddress) {
		ProperyAddress = properyAddress;
	}

	public int getProposalID() {
		return ProposalID;
	}

	public void setProposalID(int proposalID) {
		ProposalID = proposalID;
	}

	public String getProposalStatus() {
		return ProposalStatus;
	}

	public void setProposalStatus(String proposalStatus) {
		ProposalStatus = proposalStatus;
	}

	public String getSiteVisitStatus() {
		return SiteVisitStatus;
	}

	public void setSiteVisitStatus(String siteVisitStatus) {
		SiteVisitStatus = siteVisitStatus;
	}

	public String getSurveyNo() {
		return SurveyNo;
	}

	public void setSurveyNo(String surveyNo) {
		SurveyNo = surveyNo;
	}

	
}
