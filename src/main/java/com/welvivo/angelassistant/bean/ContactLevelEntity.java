package com.welvivo.angelassistant.bean;

import java.util.List;

/**
 * One level of the address book: a department (depId not 0) with its sub-departments in
 * orgMapList and its people in empList, or a person (empId not 0). Two entries are equal when
 * both ids are.
 */
public class ContactLevelEntity {

    private long depId;
    private String depName;
    private long empId;
    private String empName;
    private String empSex;
    private String photoUrl;
    private List<ContactLevelEntity> orgMapList;
    private List<ContactLevelEntity> empList;

    /** The person or department that entry names, without its sub-lists. */
    public ContactLevelEntity parse(ContactLevelEntity entry) {
        ContactLevelEntity plain = new ContactLevelEntity();
        plain.depId = entry.depId;
        plain.depName = entry.depName;
        plain.empId = entry.empId;
        plain.empName = entry.empName;
        plain.empSex = entry.empSex;
        plain.photoUrl = entry.photoUrl;
        return plain;
    }

    public long getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public long getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmpSex() {
        return empSex;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<ContactLevelEntity> getOrgMapList() {
        return orgMapList;
    }

    public List<ContactLevelEntity> getEmpList() {
        return empList;
    }

    public void setEmpList(List<ContactLevelEntity> empList) {
        this.empList = empList;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ContactLevelEntity)) {
            return false;
        }
        ContactLevelEntity other = (ContactLevelEntity) o;
        return depId == other.depId && empId == other.empId;
    }

    @Override
    public int hashCode() {
        return (int) (depId * 31 + empId);
    }
}
