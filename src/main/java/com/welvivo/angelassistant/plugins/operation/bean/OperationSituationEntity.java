/*
 * Holds one surgery entry in a list, read-only: id, patient, record number, position, type and
 * creation time.
 */
package com.welvivo.angelassistant.plugins.operation.bean;

/**
 * 一条手术操作记录 (surgeryOperationList 的 data 项)
 */
public class OperationSituationEntity {

    private String id;
    private String patientName;
    private String recordNo;
    private String intraoperativePosition;
    /**
     * The type is a raw string, and the class defines no set of values for it.
     */
    private String ctype;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getRecordNo() {
        return recordNo;
    }

    public String getIntraoperativePosition() {
        return intraoperativePosition;
    }

    public String getCtype() {
        return ctype;
    }

    public String getCreateTime() {
        return createTime;
    }
}
