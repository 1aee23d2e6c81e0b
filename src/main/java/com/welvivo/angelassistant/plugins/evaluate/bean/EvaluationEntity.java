/*
 * Holds one evaluation record as plain Serializable fields with getters and setters and no logic
 * of its own. Every value except the long id is a String, so times, days, state and the
 * participant count go in and come out as text, and callers do any parsing or checking. Each
 * setter changes only its own field, and nothing is validated.
 */
package com.welvivo.angelassistant.plugins.evaluate.bean;

import java.io.Serializable;

public class EvaluationEntity implements Serializable {
    /**
     * Primitive long, so it reads 0 rather than null until a setter or the six-argument
     * constructor sets it.
     */
    private long evalutationId;
    private String evalutationActivities;
    private String evalutationType;
    private String startTime;
    private String endTime;
    private String evalutationState;
    /**
     * A count kept as text; callers must parse it, and null or non-numeric values pass through
     * unchecked.
     */
    private String participateNumber;
    private String dateType;
    private String startDay;
    private String endDay;

    /**
     * Leaves every String null and the id 0, so the object is filled through setters.
     */
    public EvaluationEntity() {

    }

    /**
     * Fills six fields; evalutationType, dateType, startDay and endDay stay null until their
     * setters run.
     */
    public EvaluationEntity(long evalutationId, String evalutationActivities, String startTime, String endTime, String evalutationState, String participateNumber) {
        this.evalutationId = evalutationId;
        this.evalutationActivities = evalutationActivities;
        this.startTime = startTime;
        this.endTime = endTime;
        this.evalutationState = evalutationState;
        this.participateNumber = participateNumber;
    }

    public long getEvalutationId() {
        return evalutationId;
    }

    public void setEvalutationId(long evalutationId) {
        this.evalutationId = evalutationId;
    }

    public String getEvalutationActivities() {
        return evalutationActivities;
    }

    public void setEvalutationActivities(String evalutationActivities) {
        this.evalutationActivities = evalutationActivities;
    }

    public String getEvalutationType() {
        return evalutationType;
    }

    public void setEvalutationType(String evalutationType) {
        this.evalutationType = evalutationType;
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

    public String getEvalutationState() {
        return evalutationState;
    }

    public void setEvalutationState(String evalutationState) {
        this.evalutationState = evalutationState;
    }

    public String getParticipateNumber() {
        return participateNumber;
    }

    public void setParticipateNumber(String participateNumber) {
        this.participateNumber = participateNumber;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }
}
