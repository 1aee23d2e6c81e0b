/*
 * Carries one exam question, including its paper, type, score, stored answer, options, the
 * examinee's answer and display data. Child questions of the same type can nest in subTms, which
 * makes a tree. Values pass through getters and setters unchanged, except that getTmBasetx trims
 * its text on the way out. Both list fields are held by reference, so the caller and this bean
 * share the same list objects.
 */
package com.welvivo.angelassistant.plugins.exam.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes the List fields, so it succeeds only when those lists and their
 * elements, including the ExamSign objects, are serializable.
 */
public class ExamQuestion implements Serializable{
	private static final long serialVersionUID = 1L;
	private Long xxId;
	private Long tmId; // 试题ID
	private Long paperId; // 所属试卷
	private String tmType; // 试题类型[单选 多选 判断 填空 简答 综合]0,1,2,3,4,5
	// 试题分数
	private Float tmMark; // 试题分数
	// 试题答案
	private String tmAnswer; // 试题答案
	/**
	 * Primitive int, so a new question starts at 0, which the field comment defines as unanswered.
	 */
	private int tmIstg; // 是否通过，0为未答，1为正确，2为错误
	private Long tmTmid; // 序号
	private String tmBasetx; // 试题基础
	private String tmExplain; // 试题解释
	// 试题选项
	private List<String> tmSelectList; // 选项数据
	private Integer tmSelectNum; // 主视题可选项数据
	private String tmContent; // 选项内容
	// 正确答案
	private String kDa;
	// 考生答案 从前台获取
	private String examineeMark;
	// 考试签到
	private Integer tmSign;
	private List<ExamSign> examSigns;// 参与试验
	//试题树名称
	private String treeRoadName;
	//试题名称
	private String problemName;
	//试卷名称
	private String paperName;
	//试题顺序
	private int questionOrder;
	//试题序号号
	private int questionNumber;
	//是否答了题
	private int hasDone;
	/**
	 * 子题
	 */
	private List<ExamQuestion> subTms; // 所有子试图对象

	public String getTreeRoadName() {
		return treeRoadName;
	}

	public String getProblemName() {
		return problemName;
	}

	public void setProblemName(String problemName) {
		this.problemName = problemName;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}
	
	public int getQuestionOrder() {
		return questionOrder;
	}

	public void setQuestionOrder(int questionOrder) {
		this.questionOrder = questionOrder;
	}

	/**
	 * getkDa/setkDa and getKDa/setKDa all work on the same kDa field, so a value set through one
	 * pair is seen through the other.
	 */
	public String getkDa() {
		return kDa;
	}

	public void setkDa(String kDa) {
		this.kDa = kDa;
	}

	/**
	 * Primitive int, so a new question reads 0 until set.
	 */
	public int getHasDone() {
		return hasDone;
	}

	public void setHasDone(int hasDone) {
		this.hasDone = hasDone;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}
	public void setTreeRoadName(String treeRoadName) {
		this.treeRoadName = treeRoadName;
	}

	public Long getXxId() {
		return xxId;
	}

	public void setXxId(Long xxId) {
		this.xxId = xxId;
	}

	public Long getPaperId() {
		return paperId;
	}

	public void setPaperId(Long paperId) {
		this.paperId = paperId;
	}

	public String getTmType() {
		return tmType;
	}

	public void setTmType(String tmType) {
		this.tmType = tmType;
	}

	public Float getTmMark() {
		return tmMark;
	}

	public void setTmMark(Float tmMark) {
		this.tmMark = tmMark;
	}

	public String getTmAnswer() {
		return tmAnswer;
	}

	public void setTmAnswer(String tmAnswer) {
		this.tmAnswer = tmAnswer;
	}

	public int getTmIstg() {
		return tmIstg;
	}

	public void setTmIstg(int tmIstg) {
		this.tmIstg = tmIstg;
	}

	public Long getTmTmid() {
		return tmTmid;
	}

	public void setTmTmid(Long tmTmid) {
		this.tmTmid = tmTmid;
	}

	public String getTmContent() {
		return tmContent;
	}

	public void setTmContent(String tmContent) {
		this.tmContent = tmContent;
	}

	/**
	 * Returns the stored list itself, so changes made through the returned list show up in this
	 * question.
	 */
	public List<String> getTmSelectList() {
		return tmSelectList;
	}

	public void setTmSelectList(List<String> tmSelectList) {
		this.tmSelectList = tmSelectList;
	}

	/**
	 * Trims on read and leaves the stored field untouched, e.g. "  A  " comes back as "A", while
	 * null stays null.
	 */
	public String getTmBasetx() {
		if (tmBasetx == null) {
			return null;
		} else {
			return tmBasetx.trim();
		}
	}

	public void setTmBasetx(String tmBasetx) {
		this.tmBasetx = tmBasetx;
	}

	/**
	 * Returns null until set; each child is a full ExamQuestion that can hold its own subTms.
	 */
	public List<ExamQuestion> getSubTms() {
		return subTms;
	}

	public void setSubTms(List<ExamQuestion> subTms) {
		this.subTms = subTms;
	}

	public String getTmExplain() {
		return tmExplain;
	}

	public void setTmExplain(String tmExplain) {
		this.tmExplain = tmExplain;
	}

	public String getKDa() {
		return kDa;
	}

	public void setKDa(String kDa) {
		this.kDa = kDa;
	}

	public Integer getTmSign() {
		return tmSign;
	}

	public void setTmSign(Integer tmSign) {
		this.tmSign = tmSign;
	}

	public Long getTmId() {
		return tmId;
	}

	public void setTmId(Long tmId) {
		this.tmId = tmId;
	}

	public String getExamineeMark() {
		return examineeMark;
	}

	public void setExamineeMark(String examineeMark) {
		this.examineeMark = examineeMark;
	}

	public Integer getTmSelectNum() {
		return tmSelectNum;
	}

	public void setTmSelectNum(Integer tmSelectNum) {
		this.tmSelectNum = tmSelectNum;
	}

	public List<ExamSign> getExamSigns() {
		return examSigns;
	}

	public void setExamSigns(List<ExamSign> examSigns) {
		this.examSigns = examSigns;
	}
	/**
	 * Reads tmBasetx directly, so the output shows the untrimmed text. Printing subTms calls each
	 * child's toString in turn, so the output grows with the depth of the tree.
	 */
	@Override
	public String toString() {
		return "ExamQuestion [xxId=" + xxId + ", tmId=" + tmId + ", paperId="
				+ paperId + ", tmType=" + tmType + ", tmMark=" + tmMark
				+ ", tmAnswer=" + tmAnswer + ", tmIstg=" + tmIstg + ", tmTmid="
				+ tmTmid + ", tmBasetx=" + tmBasetx + ", tmExplain="
				+ tmExplain + ", tmSelectList=" + tmSelectList
				+ ", tmSelectNum=" + tmSelectNum + ", tmContent=" + tmContent
				+ ", kDa=" + kDa + ", examineeMark=" + examineeMark
				+ ", tmSign=" + tmSign + ", treeRoadName=" + treeRoadName
				+ ", questionNumber=" + questionNumber + ", hasDone=" + hasDone
				+ ", subTms=" + subTms + "]";
	}
	

}
