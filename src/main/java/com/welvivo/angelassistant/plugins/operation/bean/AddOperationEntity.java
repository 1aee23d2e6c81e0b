/*
 * Collects the fields of a surgery record for submission: every field has a setter, but only id
 * has a getter.
 */
package com.welvivo.angelassistant.plugins.operation.bean;

/**
 * 新增/修改手术操作时以 data 参数提交的 JSON
 */
public class AddOperationEntity {

    /**
     * The id is the only field that can be read back, for example to tell an edit from a new entry
     * after it is set.
     */
    private String id;
    private String depId;
    private String depName;
    private String surgeryName;
    private String surgeryTime;
    private String patientName;
    private String recordNo;
    private String intraoperativePosition;
    private String note;
    /**
     * podId has the same name as the department key in OperationEntity.
     */
    private String podId;
    /**
     * fileIds is one String and not a list, so the caller must combine any several attachment ids
     * into it before setting it.
     */
    private String fileIds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public void setSurgeryName(String surgeryName) {
        this.surgeryName = surgeryName;
    }

    public void setSurgeryTime(String surgeryTime) {
        this.surgeryTime = surgeryTime;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }

    public void setIntraoperativePosition(String intraoperativePosition) {
        this.intraoperativePosition = intraoperativePosition;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPodId(String podId) {
        this.podId = podId;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }
}
