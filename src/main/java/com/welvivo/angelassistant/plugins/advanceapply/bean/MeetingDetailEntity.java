/*
 * Models a learning meeting both as read from the server detail and as filled in for the save
 * request. Editable fields have getter and setter pairs. id and hosdeptId can only be set, and
 * applicantName, applicantTime and hisProcess can only be read, so those three reach the object
 * only from outside its methods. Every value is stored without checks, and apart from the member
 * list and the process object each is a plain string.
 */
package com.welvivo.angelassistant.plugins.advanceapply.bean;

import java.util.List;

/**
 * A learning meeting: the detail the server returns and the form the save request sends.
 */
public class MeetingDetailEntity {

    private String id;
    private String name;
    private String sponsor;
    private String conferenceType;
    /**
     * Times are text, and no order between start and end is checked.
     */
    private String startTime;
    private String endTime;
    private String address;
    private String content;
    private String remark;
    private String status;
    private String hosdeptId;
    private String hosdeptName;
    private String applicantName;
    private String applicantTime;
    /**
     * The member list reference is stored and returned as is, so a change made through either the
     * caller's list or this field affects the same list.
     */
    private List<ConMemberEntity> conferenceUserList;
    private MeetingProcessEntity hisProcess;

    /**
     * No getter exists for id, so once set it can be read back only by reflection.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getConferenceType() {
        return conferenceType;
    }

    public void setConferenceType(String conferenceType) {
        this.conferenceType = conferenceType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setHosdeptId(String hosdeptId) {
        this.hosdeptId = hosdeptId;
    }

    public String getHosdeptName() {
        return hosdeptName;
    }

    public void setHosdeptName(String hosdeptName) {
        this.hosdeptName = hosdeptName;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getApplicantTime() {
        return applicantTime;
    }

    public List<ConMemberEntity> getConferenceUserList() {
        return conferenceUserList;
    }

    public void setConferenceUserList(List<ConMemberEntity> conferenceUserList) {
        this.conferenceUserList = conferenceUserList;
    }

    /**
     * Returns the process object itself, which is null when nothing supplied it.
     */
    public MeetingProcessEntity getHisProcess() {
        return hisProcess;
    }
}
