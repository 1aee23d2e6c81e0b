/*
 * Mutable record of one department rotation entry, holding ids, order, times, state, approver and
 * free-text fields, with Chinese display labels and date patterns as constants. Identity rests on
 * podId alone: equals and hashCode both read only getPodId(). Two entries with the same podId are
 * therefore interchangeable in sets and maps, whatever their other fields hold.
 */
package com.welvivo.angelassistant.plugins.rotate.bean;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RotaryDept implements Serializable {
	/**
	 * A fixed value, so Java serialization keeps accepting saved instances as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 5454155825314635342L;
	/**
	 * The ALIAS_ constants are human-readable labels for the table and its columns; no method in
	 * this class reads them.
	 */
	public static final String TABLE_ALIAS = "轮转科室";
	public static final String ALIAS_POD_ID = "ID";
	public static final String ALIAS_USER_ID = "住院医ID";
	public static final String ALIAS_DEP_ID = "科室ID";
	public static final String ALIAS_TS = "培训周期";
	public static final String ALIAS_DEP_ORDER = "科室顺序";
	public static final String ALIAS_BEGIN_TIME = "开始时间";
	/**
	 * Date-time pattern for the matching time field. beginTime and endTime themselves are held as
	 * String and are not parsed or checked against it here.
	 */
	public static final String FORMAT_BEGIN_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String ALIAS_END_TIME = "结束时间";
	public static final String FORMAT_END_TIME = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Besides labelling the column, this text lists the podState codes 0, 99, 999, 9999 and 10000.
	 * podState is a plain Integer, and its setter accepts any value.
	 */
	public static final String ALIAS_POD_STATE = "轮转状态，初始是0，正在进行时99，单个结束时999，整个轮转结束是9999，终止轮转10000";
	public static final String ALIAS_SP_USER_ID = "审批人";
	public static final String ALIAS_TYPE = "1.必需轮转科室  2.选择轮转科室";
	public static final String ALIAS_POD_TARGET = "培训计划";
	public static final String ALIAS_POD_CLASS = "轮转所属分类，【进修生】【住院医】";
	public static final String ALIAS_SUSPEND_TIME = "暂停时间";
	public static final String FORMAT_SUSPEND_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String ALIAS_RB_BZ = "轮转备注";
	public static final String ALIAS_RT_ID = "轮转专业指标id";

	private Long podId;
	private Long userId;
	private Long depId;
	private String ts;
	private Integer depOrder;
	private String beginTime;
	/**
	 * The three *String time fields have no accessors and appear only in toString.
	 */
	private String beginTimeString;
	private String endTime;
	private String endTimeString;
	private Integer podState;
	private Long spUserId;
	private Integer type;
	private String podTarget;
	private String podClass;
	private Long suspendTime;
	private String suspendTimeString;
	private String rbBz;
	private Long rtId;
	private String depName;
	/**
	 * Held as isRegister but exposed as getIsReport/setIsReport and printed as isReport, so
	 * bean-property tools see a property named isReport, not isRegister.
	 */
	private String isRegister;
	private String teacherNames;
	public String getIsReport() {
		return isRegister;
	}
	public String getTeacherNames() {
		return teacherNames;
	}

	public void setTeacherNames(String teacherNames) {
		this.teacherNames = teacherNames;
	}

	public void setIsReport(String isRegister) {
		this.isRegister = isRegister;
	}

	private String djmsNames;

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public RotaryDept() {
	}

	/**
	 * Sets only podId, which is all that equals and hashCode need, so such an instance can serve
	 * as a lookup key.
	 */
	public RotaryDept(Long podId) {
		this.podId = podId;
	}

	public void setPodId(Long podId) {
		this.podId = podId;
	}

	/**
	 * 获取
	 *
	 * @return POD_ID ID
	 */
	public Long getPodId() {
		return this.podId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	/**
	 * 获取
	 *
	 * @return USER_ID 住院医ID
	 */
	public Long getUserId() {
		return this.userId;
	}

	public void setDepId(Long depId) {
		this.depId = depId;
	}

	/**
	 * 获取
	 *
	 * @return DEP_ID 科室ID
	 */
	public Long getDepId() {
		return this.depId;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	/**
	 * 获取
	 *
	 * @return TS
	 */
	public String getTs() {
		return this.ts;
	}

	public void setDepOrder(Integer depOrder) {
		this.depOrder = depOrder;
	}

	/**
	 * 获取
	 *
	 * @return DEP_ORDER 科室顺序
	 */
	public Integer getDepOrder() {
		return this.depOrder;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * 获取
	 *
	 * @return BEGIN_TIME
	 */
	public String getBeginTime() {
		return this.beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * 获取
	 *
	 * @return END_TIME
	 */
	public String getEndTime() {
		return this.endTime;
	}

	public void setPodState(Integer podState) {
		this.podState = podState;
	}

	/**
	 * 获取 轮转状态，初始是0，正在进行时99，单个结束时999，整个轮转结束是9999，终止轮转10000
	 *
	 * @return POD_STATE 轮转状态，初始是0，正在进行时99，单个结束时999，整个轮转结束是9999，终止轮转10000
	 */
	public Integer getPodState() {
		return this.podState;
	}

	public void setSpUserId(Long spUserId) {
		this.spUserId = spUserId;
	}

	/**
	 * 获取
	 *
	 * @return SP_USER_ID 审批人
	 */
	public Long getSpUserId() {
		return this.spUserId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * 获取 1.必需轮转科室 2.选择轮转科室
	 *
	 * @return TYPE 1.必需轮转科室 2.选择轮转科室
	 */
	public Integer getType() {
		return this.type;
	}

	public void setPodTarget(String podTarget) {
		this.podTarget = podTarget;
	}

	/**
	 * 获取
	 *
	 * @return POD_TARGET 培训计划
	 */
	public String getPodTarget() {
		return this.podTarget;
	}

	public void setPodClass(String podClass) {
		this.podClass = podClass;
	}

	/**
	 * 获取 轮转所属分类，【进修生】【住院医】
	 *
	 * @return POD_CLASS 轮转所属分类，【进修生】【住院医】
	 */
	public String getPodClass() {
		return this.podClass;
	}

	public void setSuspendTime(Long suspendTime) {
		this.suspendTime = suspendTime;
	}

	/**
	 * 获取
	 *
	 * @return SUSPEND_TIME 暂停时间
	 */
	public Long getSuspendTime() {
		return this.suspendTime;
	}

	public void setRbBz(String rbBz) {
		this.rbBz = rbBz;
	}

	/**
	 * 获取
	 *
	 * @return RB_BZ 轮转备注
	 */
	public String getRbBz() {
		return this.rbBz;
	}

	public void setRtId(Long rtId) {
		this.rtId = rtId;
	}

	/**
	 * 获取 轮转专业指标id
	 *
	 * @return RT_ID 轮转专业指标id
	 */
	public Long getRtId() {
		return this.rtId;
	}

	public String getDjmsNames() {
		return djmsNames;
	}

	public void setDjmsNames(String djmsNames) {
		this.djmsNames = djmsNames;
	}

	/**
	 * Hashes podId through HashCodeBuilder's defaults (start 17, multiplier 37). For example,
	 * podId 5L gives 17*37+5 = 634, and a null podId gives 629.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getPodId()).toHashCode();
	}

	@Override
	public String toString() {
		// teacherNames and djmsNames are not included.
		return "RotaryDept [podId=" + podId + ", userId=" + userId + ", depId=" + depId + ", ts=" + ts
				+ ", depOrder=" + depOrder + ", beginTime=" + beginTime + ", beginTimeString=" + beginTimeString
				+ ", endTime=" + endTime + ", endTimeString=" + endTimeString + ", podState=" + podState + ", spUserId="
				+ spUserId + ", type=" + type + ", podTarget=" + podTarget + ", podClass=" + podClass
				+ ", suspendTime=" + suspendTime + ", suspendTimeString=" + suspendTimeString + ", rbBz=" + rbBz
				+ ", rtId=" + rtId + ", depName=" + depName + ", isReport=" +  isRegister + "]";
	}

	@Override
	public boolean equals(final Object obj) {
		// The instanceof test also returns false for null, while subclasses pass it.
		if (!(obj instanceof RotaryDept)) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		final RotaryDept rhs = (RotaryDept) obj;
		// Compares podId only, so two entries whose podId is null compare equal.
		return new EqualsBuilder().append(this.getPodId(), rhs.getPodId()).isEquals();
	}

}
