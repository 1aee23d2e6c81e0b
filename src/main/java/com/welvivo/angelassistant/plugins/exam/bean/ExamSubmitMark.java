/*
 * Holds one marking record for an exam paper as a serializable data bean: the hospital, paper and
 * user ids it belongs to, the marking times, scores, pass result, progress, mode and remarks. It
 * carries no logic; each field is reached only through its plain getter and setter, which store
 * and return the reference passed in. Every field is a boxed type, so any of them reads as null
 * until it is set, and a caller that unboxes a value must check for null first.
 */
package com.welvivo.angelassistant.plugins.exam.bean;

import java.io.Serializable;

public class ExamSubmitMark implements Serializable{
	/**
	 * Java serialization compares this value when it reads an instance back; changing it makes
	 * records serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private Long markId;
	private Long hospitalId;//医院id
	private Long hosPaperId;//医院试卷id
	private Long hosAccId;//医院用户id
	private Long accId;//用户id(教育局)
	private Long paperId;//试卷id
	private Long examStatus;//批阅考生状态
	private Long examBegintime;//开始批阅时间
	private Long examEndtime;//最后批阅时间,可判断当前最后批阅的试卷批阅时间
	private Long examTmptime;//客户端同步时间
	/**
	 * Stored as Double, while the standard-paper total below is a Float, so comparing the two
	 * widens the Float first and can show small rounding differences.
	 */
	private Double markMark;//批阅分数
	private Float markStandMark;//标准卷考评的总分值
	private Long markAtime;//提交试卷开始批阅时间
	private Long markType;//考评类型,0:自己，1：标准卷
	/**
	 * The remark, deduction and addition fields are plain strings; this class neither parses nor
	 * totals them.
	 */
	private String markCause;//批阅意见
	private String markPepole;//批阅人
	private String markKg;//批阅扣分
	private String markZg;//批阅加分
	/**
	 * Held as a Long flag rather than a boolean: only 0 and 1 are given a meaning, and null is
	 * also possible because the field starts unset.
	 */
	private Long markIsp;//试卷批阅结果记录，0：不合格，1：合格
	private Double markRate;//试卷分数
	private Long examZongshu;//考生总数
	private Long examDuishu;//批阅进度
	private Long markOver;//0：整阅，1：滚阅
	private Double markCorrect;//批阅正确率
	private Long markSpeed;//批阅速度，批阅试卷数/分钟
	private Long examCzt;//批阅时，试卷状态，状态码同实体ExamCzt
	/**
	 * A 14-digit yyyyMMddHHmmSS value needs a Long, because Integer tops out at 10 digits
	 * (2147483647) while Long holds up to 19.
	 */
	private Long createStdTime;//创建标准卷提交批阅时间yyyyMMddHHmmSS
	/**
	 * Only the value 1 has a documented meaning; using Integer rather than int lets the field stay
	 * null when it is not set.
	 */
	private Integer isUniformUpdate;//是否统一修改的，1:是
	
	public Long getMarkId() {
		return markId;
	}
	public void setMarkId(Long markId) {
		this.markId = markId;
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
	public Long getAccId() {
		return accId;
	}
	public void setAccId(Long accId) {
		this.accId = accId;
	}
	public Long getPaperId() {
		return paperId;
	}
	public void setPaperId(Long paperId) {
		this.paperId = paperId;
	}
	public Long getExamStatus() {
		return examStatus;
	}
	public void setExamStatus(Long examStatus) {
		this.examStatus = examStatus;
	}
	public Long getExamBegintime() {
		return examBegintime;
	}
	public void setExamBegintime(Long examBegintime) {
		this.examBegintime = examBegintime;
	}
	public Long getExamEndtime() {
		return examEndtime;
	}
	public void setExamEndtime(Long examEndtime) {
		this.examEndtime = examEndtime;
	}
	public Long getExamTmptime() {
		return examTmptime;
	}
	public void setExamTmptime(Long examTmptime) {
		this.examTmptime = examTmptime;
	}
	public Double getMarkMark() {
		return markMark;
	}
	public void setMarkMark(Double markMark) {
		this.markMark = markMark;
	}
	public Long getMarkAtime() {
		return markAtime;
	}
	public void setMarkAtime(Long markAtime) {
		this.markAtime = markAtime;
	}
	public Long getMarkType() {
		return markType;
	}
	public void setMarkType(Long markType) {
		this.markType = markType;
	}
	public String getMarkCause() {
		return markCause;
	}
	public void setMarkCause(String markCause) {
		this.markCause = markCause;
	}
	public String getMarkPepole() {
		return markPepole;
	}
	public void setMarkPepole(String markPepole) {
		this.markPepole = markPepole;
	}
	public String getMarkKg() {
		return markKg;
	}
	public void setMarkKg(String markKg) {
		this.markKg = markKg;
	}
	public String getMarkZg() {
		return markZg;
	}
	public void setMarkZg(String markZg) {
		this.markZg = markZg;
	}
	public Long getMarkIsp() {
		return markIsp;
	}
	public void setMarkIsp(Long markIsp) {
		this.markIsp = markIsp;
	}
	public Double getMarkRate() {
		return markRate;
	}
	public void setMarkRate(Double markRate) {
		this.markRate = markRate;
	}
	public Long getExamZongshu() {
		return examZongshu;
	}
	public void setExamZongshu(Long examZongshu) {
		this.examZongshu = examZongshu;
	}
	public Long getExamDuishu() {
		return examDuishu;
	}
	public void setExamDuishu(Long examDuishu) {
		this.examDuishu = examDuishu;
	}
	public Long getMarkOver() {
		return markOver;
	}
	public void setMarkOver(Long markOver) {
		this.markOver = markOver;
	}
	public Double getMarkCorrect() {
		return markCorrect;
	}
	public void setMarkCorrect(Double markCorrect) {
		this.markCorrect = markCorrect;
	}
	public Long getMarkSpeed() {
		return markSpeed;
	}
	public void setMarkSpeed(Long markSpeed) {
		this.markSpeed = markSpeed;
	}
	public Long getExamCzt() {
		return examCzt;
	}
	public void setExamCzt(Long examCzt) {
		this.examCzt = examCzt;
	}
	public Integer getIsUniformUpdate() {
		return isUniformUpdate;
	}
	public void setIsUniformUpdate(Integer isUniformUpdate) {
		this.isUniformUpdate = isUniformUpdate;
	}
	public Float getMarkStandMark() {
		return markStandMark;
	}
	public void setMarkStandMark(Float markStandMark) {
		this.markStandMark = markStandMark;
	}
	public Long getCreateStdTime() {
		return createStdTime;
	}
	public void setCreateStdTime(Long createStdTime) {
		this.createStdTime = createStdTime;
	}
}
