/*
 * Per its doc, one exam room serves both a scene's monitor list and the room's own schedule. It
 * carries the station, room identity and capacity, the current examinee, the examiners and the
 * list of schedule slots. Only the station and room ids, the current examinee and the examiner
 * list have setters; the rest are read-only here.
 */
package com.welvivo.angelassistant.plugins.exammonitor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 考场: a room of a scene (monitor list) and its schedule (room/get).
 */
public class ExamRoomEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String stationId; // 考站ID
	private String stationName; // 考站名称(考核内容)
	private String roomId; // 考场ID
	private String roomNum; // 考场编号
	private String roomName; // 考场名称
	/**
	 * The head counts are Integer, not int, so they are null when absent. Unboxing a null Integer
	 * throws a NullPointerException, so check before using one as a number.
	 */
	private Integer realNum; // 实到人数
	private Integer maxNum; // 容纳人数
	/**
	 * Replaceable through its setter; the examinee object itself also lets its status be changed
	 * in place.
	 */
	private NowExamUser nowExamUser; // 当前考生
	/**
	 * The examiners appear twice, as TeacherListEntity objects with a sign-in flag and as the
	 * teacherNames string; nothing here keeps the two in step.
	 */
	private List<TeacherListEntity> teacherList; // 考官
	private String teacherNames; // 考核官
	/**
	 * An Integer in minutes, so it may be null as well.
	 */
	private Integer timeLength; // 答题时间(分钟)
	/**
	 * Zero-padded in this pattern, the times sort correctly as text, but they need a parser such
	 * as SimpleDateFormat for any arithmetic.
	 */
	private String startTime; // 开始时间 yyyy-MM-dd HH:mm:ss
	private String endTime; // 结束时间
	private List<ExamScheduleEntity> examArrangementList; // 考核时间表

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	public String getRoomName() {
		return roomName;
	}

	public Integer getRealNum() {
		return realNum;
	}

	public Integer getMaxNum() {
		return maxNum;
	}

	public NowExamUser getNowExamUser() {
		return nowExamUser;
	}

	public void setNowExamUser(NowExamUser nowExamUser) {
		this.nowExamUser = nowExamUser;
	}

	public List<TeacherListEntity> getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(List<TeacherListEntity> teacherList) {
		this.teacherList = teacherList;
	}

	public String getTeacherNames() {
		return teacherNames;
	}

	public Integer getTimeLength() {
		return timeLength;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public List<ExamScheduleEntity> getExamArrangementList() {
		return examArrangementList;
	}
}
