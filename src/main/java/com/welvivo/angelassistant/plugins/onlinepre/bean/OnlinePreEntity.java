package com.welvivo.angelassistant.plugins.onlinepre.bean;

/**
 * An applicant of the online pre-job training and the site audit: name, telephone, state ("1"
 * when settled), identity number, mail, where the identity card comes from, whether it was
 * checked, and the two identity card pictures.
 */
public class OnlinePreEntity {

	private String name;
	private String tel;
	private String state;
	private String identity;
	private String mail;
	private String identitySource;
	private String checked;
	private String identityImg1;
	private String identityImg2;

	public OnlinePreEntity(String name, String tel, String state, String identity, String mail,
			String identitySource, String checked, String identityImg1, String identityImg2) {
		this.name = name;
		this.tel = tel;
		this.state = state;
		this.identity = identity;
		this.mail = mail;
		this.identitySource = identitySource;
		this.checked = checked;
		this.identityImg1 = identityImg1;
		this.identityImg2 = identityImg2;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getState() {
		return state;
	}

	public String getIdentity() {
		return identity;
	}

	public String getMail() {
		return mail;
	}

	public String getIdentitySource() {
		return identitySource;
	}
}
