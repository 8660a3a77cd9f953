/*
 * Plain holder of sixteen string fields, each with a getter and setter and no logic. Every value,
 * phone numbers included, is kept as text and is null until set.
 */
package lorvilix.usion.entity;

import java.io.Serializable;

/**
 * A user's profile as returned by the com:im:userinfos query; cached as Gson JSON.
 */
public class UserProfile implements Serializable {
	/**
	 * Keeping this at 1L lets Java serialization read instances written before fields were added
	 * or removed; changing it makes those fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Gson by default matches JSON keys to these field names exactly, so renaming a field, or
	 * changing the case of jobtime, makes cached profiles read that value back as null.
	 */
	String businessDescription;
	String businessDirection;
	String department;
	String email;
	String fax;
	String headship;
	String jobNumber;
	String jobtime;
	String level;
	String mobilePhone;
	String name;
	String officePhone;
	String place;
	String remark;
	/**
	 * sex and state are free text here and no set of allowed values is checked, so compare them
	 * with equals after a null check.
	 */
	String sex;
	String state;

	public String getBusinessDescription() {
		return businessDescription;
	}

	public void setBusinessDescription(String businessDescription) {
		this.businessDescription = businessDescription;
	}

	public String getBusinessDirection() {
		return businessDirection;
	}

	public void setBusinessDirection(String businessDirection) {
		this.businessDirection = businessDirection;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getHeadship() {
		return headship;
	}

	public void setHeadship(String headship) {
		this.headship = headship;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}

	public String getJobtime() {
		return jobtime;
	}

	public void setJobtime(String jobtime) {
		this.jobtime = jobtime;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getState() {
		return state;
	}

	/**
	 * Like every setter here, it stores the argument as given, null included.
	 */
	public void setState(String state) {
		this.state = state;
	}
}
