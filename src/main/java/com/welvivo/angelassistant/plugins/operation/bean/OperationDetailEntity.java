/*
 * Holds one surgery record for display, read-only: nine fields share their names with
 * AddOperationEntity, it lacks podId and fileIds, and it adds the list of review messages.
 */
package com.welvivo.angelassistant.plugins.operation.bean;

import java.util.List;

/**
 * 手术操作详情 (surgeryOperation/getDetail 的 data)
 */
public class OperationDetailEntity {

    private String id;
    private String depId;
    private String depName;
    private String surgeryTime;
    private String patientName;
    private String recordNo;
    private String surgeryName;
    private String intraoperativePosition;
    private String note;
    /**
     * The list of review messages is null unless the response fills it, so check it before showing
     * the review history.
     */
    private List<ReviewMessEntity> reviewMess;

    public String getId() {
        return id;
    }

    public String getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public String getSurgeryTime() {
        return surgeryTime;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getRecordNo() {
        return recordNo;
    }

    public String getSurgeryName() {
        return surgeryName;
    }

    public String getIntraoperativePosition() {
        return intraoperativePosition;
    }

    public String getNote() {
        return note;
    }

    public List<ReviewMessEntity> getReviewMess() {
        return reviewMess;
    }
}
