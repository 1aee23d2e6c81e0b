/*
 * Holds a user's practice marks on one subject as an ORMLite row in tb_PractiseSubjectSign:
 * whether it was done, both answers, and flags for collected, wrong, repeated and manually
 * analysed, with optional times. updateErrorSign and the two wipe methods only flip flags in
 * memory; they set no time fields and write nothing to the database. The repeated and analysed
 * flags are shared, so wiping either the error mark or the collect mark clears them. A Cursor can
 * be attached for the caller's use, but it is neither stored in the table nor serialized.
 */
package com.welvivo.angelassistant.plugins.libtest.bean;

import android.database.Cursor;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 备注:单道题目的练习标记(做题、收藏、错题);
 */
@DatabaseTable(tableName = "tb_PractiseSubjectSign")
public class LTSubjectSign implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * generatedId makes the database assign this key when ORMLite creates the row, so it is null
	 * on a new object until it is inserted.
	 */
	@DatabaseField(generatedId = true)
	private Integer _id;
	
	@DatabaseField(columnName = "userId")
	private Long userId;

	@DatabaseField(columnName = "subjectId")
	private Long subjectId; 	// 当前题的ID
	
	@DatabaseField(columnName = "subjectTreeId")
	private Long subjectTreeId; 	// 当前题的知识点ID
	
	@DatabaseField(columnName = "subjectTotalCount")
	private int subjectTotalCount; 	// 当前知识树下的总题数,说明当前知识树下不管写没写的总题数,当用户返回上一界面时,需要查询出做题情况
	
	@DatabaseField(columnName = "subjectPosition")
	private int subjectPosition; 	// 当前做到的位置
	
	@DatabaseField(columnName = "paperName")
	private String paperName; 	// 当前题所在的试卷名称

	/**
	 * The boolean marks start false, so a newly built record counts as untouched until a setter or
	 * wipe method changes it.
	 */
	@DatabaseField(columnName = "isDone")
	private boolean isDone = false; // 是否做过当前的题目
	
	@DatabaseField(columnName = "userAnswer")
	private String userAnswer; 	// 存储用户正做选择的答案(填空题不以此字段作为判断标准)
	
	@DatabaseField(columnName = "standardAnswer")
	private String standardAnswer; 	// 存储标准答案
	
	@DatabaseField(columnName = "subjectType")
	private String subjectType; 	// 存储题类型
	
	@DatabaseField(columnName = "lastModifyTime")
	private Long lastModifyTime;		// 最后修改时间(最后做题时间)
	
	@DatabaseField(columnName = "isRepeated")
	private boolean isRepeated = false; 	// 是否是以前重复的题,再次以做题记录出现,不能针对最新正在做的;也就是说当用户做下一题时才起作用;不是针对当前正在做的题;

	@DatabaseField(columnName = "isCollected")
	private boolean isCollected = false; 	// 是否已经收藏
	
	@DatabaseField(columnName = "lastCollectTime")
	private Long lastCollectTime; 	// 收藏时间

	@DatabaseField(columnName = "isError")
	private boolean isError = false; 	// 是否已经错题,完全取决于用户的选择和标准答案
	
	@DatabaseField(columnName = "lastErrorTime")
	private Long lastErrorTime; 	// 是否已经错题标记时间

	@DatabaseField(columnName = "isAnalysed")
	private boolean isAnalysed = false; 	// 列表上是否已经进行过手动判断
	
	/**
	 * transient keeps Java serialization from writing the Cursor, which is not Serializable. With
	 * no DatabaseField annotation, ORMLite maps no column for it either. After deserialization it
	 * is null.
	 */
	private transient Cursor subjectCursor; // 当前题所在的知识树段(知识树表)

	/**
	 * Sets only isError from isWrong; isRepeated, isAnalysed and lastErrorTime keep their values,
	 * so a caller that wants a time must set it separately.
	 */
	public void updateErrorSign(boolean isWrong) {
		if (isWrong) {
			// 标记为错题
			setError(true);
		} else {
			// 取消错题标记
			setError(false);
		}
	}

	
	/** 备注:该方法除错题的同时,错题的重复练习和手动判定都默认擦除; **/
	public void wipeErrorSign() {
		// Leaves isCollected and both time fields untouched. Example: a record that is both wrong
		// and collected stays collected after this call, but loses its repeated and analysed
		// marks.
		setError(false);
		setRepeated(false);
		setAnalysed(false);
	}
	/** 备注:该方法除收藏的同时,重复练习和手动判定都默认擦除; **/
	public void wipeCollectSign() { 
		// Leaves isError untouched, so wiping the collect mark on a wrong subject keeps it marked
		// wrong while its repeated and analysed marks are cleared.
		setCollected(false);
		setRepeated(false);
		setAnalysed(false);
	}
	

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(Long subjectId) {
		this.subjectId = subjectId;
	}

	public Long getSubjectTreeId() {
		return subjectTreeId;
	}

	public void setSubjectTreeId(Long subjectTreeId) {
		this.subjectTreeId = subjectTreeId;
	}

	public int getSubjectTotalCount() {
		return subjectTotalCount;
	}

	public void setSubjectTotalCount(int subjectTotalCount) {
		this.subjectTotalCount = subjectTotalCount;
	}

	public int getSubjectPosition() {
		return subjectPosition;
	}

	public void setSubjectPosition(int subjectPosition) {
		this.subjectPosition = subjectPosition;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public boolean isDone() {
		return isDone;
	}

	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public String getStandardAnswer() {
		return standardAnswer;
	}

	public void setStandardAnswer(String standardAnswer) {
		this.standardAnswer = standardAnswer;
	}

	public String getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public boolean isRepeated() {
		return isRepeated;
	}

	public void setRepeated(boolean isRepeated) {
		this.isRepeated = isRepeated;
	}

	public boolean isCollected() {
		return isCollected;
	}

	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public Long getLastCollectTime() {
		return lastCollectTime;
	}

	public void setLastCollectTime(Long lastCollectTime) {
		this.lastCollectTime = lastCollectTime;
	}

	public boolean isError() {
		return isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	public Long getLastErrorTime() {
		return lastErrorTime;
	}

	public void setLastErrorTime(Long lastErrorTime) {
		this.lastErrorTime = lastErrorTime;
	}

	public boolean isAnalysed() {
		return isAnalysed;
	}

	public void setAnalysed(boolean isAnalysed) {
		this.isAnalysed = isAnalysed;
	}

	/**
	 * Returns whatever was last set, or null on a new or deserialized object; this class never
	 * closes it.
	 */
	public Cursor getSubjectCursor() {
		return subjectCursor;
	}

	public void setSubjectCursor(Cursor subjectCursor) {
		this.subjectCursor = subjectCursor;
	}

	@Override
	public String toString() {
		// Appends the attached cursor's own string, or null when none is set.
		return "PractiseSubjectSign [_id=" + _id + ", userId=" + userId
				+ ", subjectId=" + subjectId + ", subjectTreeId="
				+ subjectTreeId + ", subjectTotalCount=" + subjectTotalCount
				+ ", subjectPosition=" + subjectPosition + ", paperName="
				+ paperName + ", isDone=" + isDone + ", userAnswer="
				+ userAnswer + ", standardAnswer=" + standardAnswer
				+ ", subjectType=" + subjectType + ", lastModifyTime="
				+ lastModifyTime + ", isRepeated=" + isRepeated
				+ ", isCollected=" + isCollected + ", lastCollectTime="
				+ lastCollectTime + ", isError=" + isError + ", lastErrorTime="
				+ lastErrorTime + ", isAnalysed=" + isAnalysed
				+ ", subjectCursor=" + subjectCursor + "]";
	}
	
}
