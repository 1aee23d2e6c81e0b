/*
 * Carries all of the signed-in user's data in one object. Most fields are public and are read or
 * written directly. The server settings and chat account fields near the end are private and
 * reached through accessors. Several facts appear twice, as text and as an object: schoolId,
 * schoolName and school, or deptId and dept. Nothing here keeps such pairs in step.
 */
package com.welvivo.angelassistant.bean;

import java.util.Date;
import java.util.List;

/**
 * The signed-in user: the archive that the server gives for the account (api/app/archives/get/
 * basic-by-self), plus what the login adds on the device (token, username, password, lastDate,
 * server settings). Kept in AppUtils.current and saved as JSON in the preferences.
 */
public class UserEntity {

    /**
     * Long, not long, so an unset id stays null. Unboxing it into a long throws.
     */
    public Long id;
    public String name;
    public String username;
    public String password;
    public String token;
    public String mobile;
    public String sex;
    public String imageUrl;
    public String headPhoto;
    public String sign;
    public String codeNumber;
    public String grade;
    public String fromHospital;
    public String birth;
    public String political;
    public String length;
    public String schoolId;
    public String schoolName;
    /**
     * Independent of schoolId and schoolName above. Setting one does not update the others.
     */
    public SchoolEntity school;
    public String specialty;
    public String college;
    public String email;
    public String emgContact;
    public String emgContactMobile;
    public String highestEdu;
    public String nation;
    public String origin;
    public String idNumber;
    public String bankNumber;
    public String bankAddress;
    public String guaranteeUser;
    public String guaranteeTel;
    public String deptId;
    /**
     * Independent of deptId. Code that reads the department must know which of the two was filled.
     */
    public DeptEntity dept;
    public String hospitalDepartment;
    public String inpatientArea;
    public String auditStatus;
    public String duties;
    public String userType;
    public String createTime;
    /**
     * Public and also returned by getRoleList, which gives the same list, so changes made through
     * either are shared.
     */
    public List<RoleEntity> roleList;
    public Date lastDate;
    /** Server time minus device time in ms, from api/envs. */
    public Long timeDiffer;
    /**
     * The private fields end here. subAccount and subToken have setters only, and
     * userReviewDtoList has a getter only.
     */
    private String apiUrlSignOpen;
    private String pwdTerminalEncrypt;
    private String voipAccount;
    private String voipToken;
    private String subAccount;
    private String subToken;
    private List<UserReviewDtoList> userReviewDtoList;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<RoleEntity> getRoleList() {
        return roleList;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    /**
     * timeDiffer is server time minus device time. For example, a server time of 1,000,500 ms and
     * a device time of 1,000,000 ms give 500, and adding it to the device clock gives the server
     * clock.
     */
    public void setTimeDiffer(Long timeDiffer) {
        this.timeDiffer = timeDiffer;
    }

    public String getApiUrlSignOpen() {
        return apiUrlSignOpen;
    }

    public void setApiUrlSignOpen(String apiUrlSignOpen) {
        this.apiUrlSignOpen = apiUrlSignOpen;
    }

    public String getPwdTerminalEncrypt() {
        return pwdTerminalEncrypt;
    }

    public void setPwdTerminalEncrypt(String pwdTerminalEncrypt) {
        this.pwdTerminalEncrypt = pwdTerminalEncrypt;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public String getVoipToken() {
        return voipToken;
    }

    public void setVoipToken(String voipToken) {
        this.voipToken = voipToken;
    }

    public void setSubAccount(String subAccount) {
        this.subAccount = subAccount;
    }

    public void setSubToken(String subToken) {
        this.subToken = subToken;
    }

    /**
     * Returns the stored list itself. With no setter, it is null until something outside this
     * class fills it.
     */
    public List<UserReviewDtoList> getUserReviewDtoList() {
        return userReviewDtoList;
    }
}
