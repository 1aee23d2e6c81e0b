/*
 * Holds one exam paper's details as a serializable bean. It carries the paper's questions grouped
 * under string keys, a string-to-string answer map, the pass mark, assembly and ordering flags,
 * timing values, save-management settings and three id values. Apart from plain getters and
 * setters, which store and return the given references unchanged, there is only a toString that
 * lists every field.
 */
package com.welvivo.angelassistant.plugins.exam.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 试卷详情
 *
 */
public class ExamPaperDetail implements Serializable {

    // version 版本号
    private static final long serialVersionUID = 1L;
    /**
     * LinkedHashMap keeps insertion order, so iterating gives the question groups in the order
     * they were put in; it is null until setTmMap is called.
     */
    private LinkedHashMap<String, ArrayList<ExamQuestion>> tmMap = null;// 卷内题
    private Map<String, String> ansMap = null;// 卷内题标准答案

    /**
     * Every setting below is a wrapper type that defaults to null, so a caller unboxing an unset
     * value into a primitive gets a NullPointerException.
     */
    private Float markRate;// 及格分数
    private Integer paperTmnumtype;// 考试试卷组卷模式 0：随机组卷 1：固定组卷
    private Integer paperRegular;// 是否乱序 0：不乱序 1：乱序
    /**
     * The array is stored and returned as the same reference, so a caller's later changes to its
     * elements show up here.
     */
    private String[] tmTypeNos;
    private Long atTime;
    private Integer decideMode;
    private Integer paperTime;
    private String paperName;
    private Long markId;
    private Integer paperSaveMode;// 交卷管理，保存模式0=最后一次保存有效，1=全部保存
    private Integer paperSavecycle; // 交卷管理，保存周期(1/2/5)(最后一次保存有效时使用)
    private Integer paperSavepaper; // 交卷管理，保存份数(3/5/10)(全部保存时使用)
    private Integer paperIsrerow; // 是否显示重做按钮 0：不显示 1：显示

    private Long hospitalId;
    private Long hosPaperId;
    private Long hosAccId;

    /**
     * Returns the boxed value, which may be null.
     */
    public Float getMarkRate() {
        return markRate;
    }

    public void setMarkRate(Float markRate) {
        this.markRate = markRate;
    }

    public Integer getPaperTmnumtype() {
        return paperTmnumtype;
    }

    public void setPaperTmnumtype(Integer paperTmnumtype) {
        this.paperTmnumtype = paperTmnumtype;
    }

    public Integer getPaperRegular() {
        return paperRegular;
    }

    public void setPaperRegular(Integer paperRegular) {
        this.paperRegular = paperRegular;
    }

    public String[] getTmTypeNos() {
        return tmTypeNos;
    }

    public void setTmTypeNos(String[] tmTypeNos) {
        this.tmTypeNos = tmTypeNos;
    }

    public Long getAtTime() {
        return atTime;
    }

    public void setAtTime(Long atTime) {
        this.atTime = atTime;
    }

    public Integer getDecideMode() {
        return decideMode;
    }

    public void setDecideMode(Integer decideMode) {
        this.decideMode = decideMode;
    }

    public Integer getPaperTime() {
        return paperTime;
    }

    public void setPaperTime(Integer paperTime) {
        this.paperTime = paperTime;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public Long getMarkId() {
        return markId;
    }

    public void setMarkId(Long markId) {
        this.markId = markId;
    }

    public Integer getPaperSaveMode() {
        return paperSaveMode;
    }

    public void setPaperSaveMode(Integer paperSaveMode) {
        this.paperSaveMode = paperSaveMode;
    }

    public Integer getPaperSavecycle() {
        return paperSavecycle;
    }

    public void setPaperSavecycle(Integer paperSavecycle) {
        this.paperSavecycle = paperSavecycle;
    }

    public Integer getPaperSavepaper() {
        return paperSavepaper;
    }

    public void setPaperSavepaper(Integer paperSavepaper) {
        this.paperSavepaper = paperSavepaper;
    }

    public Integer getPaperIsrerow() {
        return paperIsrerow;
    }

    public void setPaperIsrerow(Integer paperIsrerow) {
        this.paperIsrerow = paperIsrerow;
    }

    /**
     * Returns the held map itself, so adding or removing entries through it changes this object.
     */
    public LinkedHashMap<String, ArrayList<ExamQuestion>> getTmMap() {
        return tmMap;
    }

    /**
     * The parameter type requires a LinkedHashMap, which keeps the group order fixed.
     */
    public void setTmMap(LinkedHashMap<String, ArrayList<ExamQuestion>> tmMap) {
        this.tmMap = tmMap;
    }

    public Map<String, String> getAnsMap() {
        return ansMap;
    }

    /**
     * Accepts any Map, so iteration order depends on the implementation passed in.
     */
    public void setAnsMap(Map<String, String> ansMap) {
        this.ansMap = ansMap;
    }

    public Long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(Long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public Long getHosPaperId() {
        return hosPaperId;
    }

    public void setHosPaperId(Long hosPaperId) {
        this.hosPaperId = hosPaperId;
    }

    public Long getHosAccId() {
        return hosAccId;
    }

    public void setHosAccId(Long hosAccId) {
        this.hosAccId = hosAccId;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array's elements instead of its identity string; the maps
        // print through their own toString, and tmMap lists its entries in insertion order.
        return "ExamPaperDetail [tmMap=" + tmMap + ", ansMap=" + ansMap + ", markRate=" + markRate + ", paperTmnumtype=" + paperTmnumtype + ", paperRegular=" + paperRegular + ", tmTypeNos=" + Arrays.toString(tmTypeNos)
                + ", atTime=" + atTime + ", decideMode=" + decideMode + ", paperTime=" + paperTime + ", paperName=" + paperName + ", markId=" + markId + ", paperSaveMode=" + paperSaveMode + ", paperSavecycle="
                + paperSavecycle + ", paperSavepaper=" + paperSavepaper + ", paperIsrerow=" + paperIsrerow + ", hospitalId=" + hospitalId + ", hosPaperId=" + hosPaperId + ", hosAccId=" + hosAccId + "]";
    }
}
