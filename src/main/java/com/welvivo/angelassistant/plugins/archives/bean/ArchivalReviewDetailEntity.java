/*
 * Holds an intern's registration as thirty-two read-only string fields covering personal details,
 * schooling, internship, contacts, bank data, guarantor and photo. There are no setters or
 * constructor, so every value reaches the object from outside the class and may be null. Coded
 * values such as sex, birth and studentTypes stay raw strings, and nothing here maps them to
 * display text.
 */
package com.welvivo.angelassistant.plugins.archives.bean;

/**
 * The registration of an intern (api/user/getSXS). sex is BOY or GIRL, birth is "yyyyMM",
 * internshipNum the months of internship, studentTypes SXS for an intern, headPhoto a path under
 * the image server.
 */
public class ArchivalReviewDetailEntity {

	private String name;
	/**
	 * The code is compared as a string, and values other than the two codes are not rejected here.
	 */
	private String sex;
	private String nation;
	/**
	 * This stays a raw string, so a consumer that splits out year and month must check the length
	 * first, because nothing here enforces the format.
	 */
	private String birth;
	private String origin;
	private String political;
	private String highestEdu;
	private String specialty;
	private String school;
	private String college;
	private String grade;
	private String length;
	private String identity;
	private String startDate;
	/**
	 * The count is held as text and must be parsed before any arithmetic; a non-numeric value is
	 * not rejected here.
	 */
	private String internshipNum;
	private String fromHospital;
	private String codeNumber;
	private String telephone;
	private String idNumber;
	private String mobile;
	private String emgContact;
	private String emgContactMobile;
	private String address;
	private String postCode;
	private String qq;
	private String email;
	private String bankAddress;
	private String bankNumber;
	private String guaranteeUser;
	private String guaranteeTel;
	private String studentTypes;
	/**
	 * This is a relative path, so it must be joined with the image server address before the photo
	 * can be loaded.
	 */
	private String headPhoto;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getNation() {
		return nation;
	}

	public String getBirth() {
		return birth;
	}

	public String getOrigin() {
		return origin;
	}

	public String getPolitical() {
		return political;
	}

	public String getHighestEdu() {
		return highestEdu;
	}

	public String getSpecialty() {
		return specialty;
	}

	public String getSchool() {
		return school;
	}

	public String getCollege() {
		return college;
	}

	public String getGrade() {
		return grade;
	}

	public String getLength() {
		return length;
	}

	public String getIdentity() {
		return identity;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getInternshipNum() {
		return internshipNum;
	}

	public String getFromHospital() {
		return fromHospital;
	}

	public String getCodeNumber() {
		return codeNumber;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmgContact() {
		return emgContact;
	}

	public String getEmgContactMobile() {
		return emgContactMobile;
	}

	public String getAddress() {
		return address;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getQq() {
		return qq;
	}

	public String getEmail() {
		return email;
	}

	public String getBankAddress() {
		return bankAddress;
	}

	public String getBankNumber() {
		return bankNumber;
	}

	public String getGuaranteeUser() {
		return guaranteeUser;
	}

	public String getGuaranteeTel() {
		return guaranteeTel;
	}

	public String getStudentTypes() {
		return studentTypes;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}
}
