/*
 * Plain holder for one step of a proposal's movement: the architect's name and contact number, an
 * image path, and the inward and outward dates. Dates are kept as Strings, so their format is set
 * by whoever fills them and is never parsed here.
 */
package com.app.model;

public class ProposalFlow {
	public String ArchitectContactNO;
	public String ArchitectName;
	public String ImagePath;
	public String InwardDate;
	public String OutwardDate;
	
	public String getArchitectContactNO() {
		return ArchitectContactNO;
	}
	public void setArchitectContactNO(String architectContactNO) {
		ArchitectContactNO = architectContactNO;
	}
	public String getArchitectName() {
		return ArchitectName;
	}
	public void setArchitectName(String architectName) {
		ArchitectName = architectName;
	}
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public String getInwardDate() {
		return InwardDate;
	}
	public void setInwardDate(String inwardDate) {
		InwardDate = inwardDate;
	}
	public String getOutwardDate() {
		return OutwardDate;
	}
	public void setOutwardDate(String outwardDate) {
		OutwardDate = outwardDate;
	}
}
