/*
 * Node of an organisation tree: a department's name, id and person count, its employees as
 * UserEntity objects, and child nodes of the same type.
 */
package com.welvivo.angelassistant.bean;

import java.util.List;

public class EmployeeEntity {

    private List<UserEntity> empList;

    private String depName;
    /**
     * Stored as received; it is not computed from empList.
     */
    private int psersonNum;
    private long depId;


    /**
     * Children are EmployeeEntity again, so nesting can go to any depth; null when never set.
     */
    private List<EmployeeEntity> orgMapList;

    public List<EmployeeEntity> getOrgMapList() {
        return orgMapList;
    }

    public void setOrgMapList(List<EmployeeEntity> orgMapList) {
        this.orgMapList = orgMapList;
    }

    public List<UserEntity> getEmpList() {
        return empList;
    }

    public void setEmpList(List<UserEntity> empList) {
        this.empList = empList;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public int getPsersonNum() {
        return psersonNum;
    }

    public void setPsersonNum(int psersonNum) {
        this.psersonNum = psersonNum;
    }

    public long getDepId() {
        return depId;
    }

    public void setDepId(long depId) {
        this.depId = depId;
    }

}
