/*
 * Holds one exam paper's settings together with one examinee's standing on it, as a plain
 * serializable bean whose only logic besides storing values is toString. Each value goes in
 * through a setter and comes back unchanged through the matching getter. No setter checks ranges,
 * codes, or how one field relates to another, so such rules belong to the code that fills or reads
 * the bean. Reference-typed fields start as null; only the four primitive fields (papernum,
 * submit, pass, paperIsOverdue) start with defaults of 0 or false.
 */
package com.welvivo.angelassistant.plugins.exam.bean;

import java.io.Serializable;

/**
 * Implements Serializable for Java serialization; every instance field is a primitive, String,
 * Long, Integer or Float, all of which are themselves serializable.
 */
public class ExamPaperList implements Serializable{
	/**
	 * Fixed at 1L, so a stream written before fields were added or removed still reads back, with
	 * absent fields left at their defaults; changing this value makes older streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Long, so an unset id is null rather than 0, and unboxing it before setPaperId is
	 * called throws NullPointerException.
	 */
	private Long paperId; // 试卷ID
	private String paperName; // 试卷别名
	/**
	 * The listed codes are only a convention; setPaperType stores any Integer as given, including
	 * null or a value outside 0 to 2.
	 */
	private Integer paperType; // 试卷类型 0-自由组卷 1-预约组卷 2-立即组卷
	private String paperRequire; // 考核要求
	private Integer paperTime; // 考试答题时间
	/**
	 * Set independently of paperEndtime; nothing here keeps the begin time at or before the end
	 * time.
	 */
	private Long paperBegintime; // 有效开始时间
	private Long paperEndtime; // 有效结束时间
	private Integer paperRepeatexam; // 允许重复考试
	/**
	 * paperMinnum and paperMaxnum are independent Integers, and no check keeps the minimum at or
	 * below the maximum.
	 */
	private Integer paperMinnum; // 重考最小分
	private Integer paperMaxnum; // 重考最大分
	/**
	 * Primitive int, so a fresh bean reports 0 attempts and there is no way to tell an unset count
	 * from a real zero.
	 */
	private int papernum;//考试次数
	private String accNowname;//考试状态
	/**
	 * A Float while paperMark and accMark are Integer, so any numeric comparison between them
	 * widens the Integer to float, e.g. a score of 60 becomes 60.0 against a pass mark of 59.5.
	 */
	private Float paperPassmark;//合格分
	private Integer paperMark;//本次考试分数
	/**
	 * Primitive boolean, so a bean that was never set reads as not submitted.
	 */
	private boolean submit;
	private String paperMore;
	private Integer paperRegularmark;
	private Integer accMark;
	/**
	 * Stored as given; nothing in this class derives it from paperMark and paperPassmark, so it
	 * can disagree with them if callers set them separately.
	 */
	private boolean pass;
	//true是过期
	private boolean paperIsOverdue;
	private Integer isUniformExam;
	private Integer isMustUser;
	private String maxUserName;
	/**
	 * A String, unlike the Integer marks above, so it holds whatever text the caller put in and is
	 * never treated as a number here.
	 */
	private String maxUserMark;
	private Long hospitalId;
	/**
	 * A separate Long from paperId; nothing here links the two values or requires both to be
	 * present.
	 */
	private Long hosPaperId;
	/********扩展部分********/
	private Long treeId;//知识树Id
	private Integer paperRegular;//是否开始认定考核
	private Integer paperDecidemode;//认定模式
	private String paperGuestenable;//允许扮演角色
	private String paperAlljoin;//允许参与人员
	private Integer paperConversion100;//成绩转换为百分制
	private Long paperCreattime;//试卷创建时间
	private Integer paperSeepaper;//是否呈现试卷
	private Integer paperIsexcel;//是否区分试卷
	private Long accId;//组卷人ID
	private Integer paperIsjob;//是否计算学时
	/**
	 * Float like paperPassmark, so it can hold fractional limits, and it is null until set.
	 */
	private Float paperAnlimark;//满分界限
	private Integer paperSavemode;//试卷记录体现方式
	private Integer paperSavecycle;//试卷记录存储周期
	private String accName;//组卷人姓名
	private Integer paperIsorder;//是否按顺序排列
	private Integer paperViewmark;//是否显示成绩
	private Integer paperShowhomepage;//时候显示在首页
	private Integer paperSavename;//是否记录答题人使用客户端IP地址
	private Integer paperSavepaper;//是否将作答内容记录到数据库
	private Integer paperShowmark;//是否显示正确答案
	private Long paperOther1; //研修班
	private String paperOther2; //专门显示当前人员负责流程的待办任务数
	/**
	 * An Integer that sits beside the String paperOther2; the two are set and read independently.
	 */
	private Integer paperOtherint2;//专门显示当前人员负责流程的待办任务数 并且是否把试卷分配给他
	private Integer paperIspublic;//组卷方式
	private Integer paperExitmode;//试卷退出方式
	private String paperShowurl;//跳转网页地址
	private Integer paperIsrerow;//是否建立错题集
	private String paperTxorder;//试题显示顺序
	private Integer paperIsanalyze;//是否导出考试分析
	private Integer paperIszgks;//是否资格考试试卷
	/**
	 * The qualification window is kept apart from paperBegintime and paperEndtime; nothing here
	 * requires one window to lie inside the other.
	 */
	private Long paperZgksbegintime;//资格考试开始时间
	private Long paperZgksendtime;//资格考试结束时间
	/**
	 * Integer kept next to the Long window bounds; no unit is fixed by this class, so callers must
	 * agree on one.
	 */
	private Integer paperZgkslatetime;//资格考试迟到时间
	private Integer paperTempdel;//是否属于临时考试试卷，不属于临时表示的试卷保存之后可在后台看到该数据，属于临时则不显示。
	private Long objsId;//对应知识树目标的id
	/**
	 * The 0 and 1 codes are not enforced; any Integer or null is stored.
	 */
	private Integer isCzt;//是否属于微软测试系统的试题试卷，0：非，1：专家测试试卷
	private Integer cztmaxnum;//微软测试系统的最大得分
	private Integer objpaperPmjb;//目标的审批级别
	private String objpaperJbcon;//目标的基本要求
	
	private String treeRoad;//试卷所在节点的路径
	
	//随机试题题量默认Integer类型 1:组卷时输入具体题量确定 2:实考时输入具体题量确定  3:组卷时输入题量百分比[百分比不等于100 抽取部分] 4:组卷时输入题量百分比[必须等于100 全部抽取] 
	private Integer paperTmnumtype;
	
	
	/**
	 * Returns the primitive field, so callers always get true or false and never null.
	 */
	public boolean isPaperIsOverdue() {
		return paperIsOverdue;
	}

	public void setPaperIsOverdue(boolean paperIsOverdue) {
		this.paperIsOverdue = paperIsOverdue;
	}

	/**
	 * Reads the stored flag only; it is not recomputed from any mark.
	 */
	public boolean isPass() {
		return pass;
	}

	public void setPass(boolean pass) {
		this.pass = pass;
	}

	public String getPaperMore() {
		return paperMore;
	}

	public void setPaperMore(String paperMore) {
		this.paperMore = paperMore;
	}

	public Integer getAccMark() {
		return accMark;
	}

	public void setAccMark(Integer accMark) {
		this.accMark = accMark;
	}

	public boolean isSubmit() {
		return submit;
	}

	public void setSubmit(boolean submit) {
		this.submit = submit;
	}

	/**
	 * May return null when the id was never set.
	 */
	public Long getPaperId() {
		return paperId;
	}

	public void setPaperId(Long paperId) {
		this.paperId = paperId;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public Integer getPaperType() {
		return paperType;
	}

	public void setPaperType(Integer paperType) {
		this.paperType = paperType;
	}

	public String getPaperRequire() {
		return paperRequire;
	}

	public void setPaperRequire(String paperRequire) {
		this.paperRequire = paperRequire;
	}

	public Integer getPaperTime() {
		return paperTime;
	}

	public void setPaperTime(Integer paperTime) {
		this.paperTime = paperTime;
	}

	public Long getPaperBegintime() {
		return paperBegintime;
	}

	public void setPaperBegintime(Long paperBegintime) {
		this.paperBegintime = paperBegintime;
	}

	public Long getPaperEndtime() {
		return paperEndtime;
	}

	public void setPaperEndtime(Long paperEndtime) {
		this.paperEndtime = paperEndtime;
	}

	public Integer getPaperRepeatexam() {
		return paperRepeatexam;
	}

	public void setPaperRepeatexam(Integer paperRepeatexam) {
		this.paperRepeatexam = paperRepeatexam;
	}

	public Integer getPaperMinnum() {
		return paperMinnum;
	}

	public void setPaperMinnum(Integer paperMinnum) {
		this.paperMinnum = paperMinnum;
	}

	public Integer getPaperMaxnum() {
		return paperMaxnum;
	}

	public void setPaperMaxnum(Integer paperMaxnum) {
		this.paperMaxnum = paperMaxnum;
	}

	public String getAccNowname() {
		return accNowname;
	}

	public void setAccNowname(String accNowname) {
		this.accNowname = accNowname;
	}

	/**
	 * May return null; assigning the result to a primitive float unboxes it and throws
	 * NullPointerException when unset.
	 */
	public Float getPaperPassmark() {
		return paperPassmark;
	}

	public void setPaperPassmark(Float paperPassmark) {
		this.paperPassmark = paperPassmark;
	}

	/**
	 * May return null, unlike getPapernum, which always returns a number.
	 */
	public Integer getPaperMark() {
		return paperMark;
	}

	public void setPaperMark(Integer paperMark) {
		this.paperMark = paperMark;
	}

	/**
	 * Always returns a number because the field is a primitive int.
	 */
	public int getPapernum() {
		return papernum;
	}

	public void setPapernum(int papernum) {
		this.papernum = papernum;
	}

	public Integer getPaperRegularmark() {
		return paperRegularmark;
	}

	public void setPaperRegularmark(Integer paperRegularmark) {
		this.paperRegularmark = paperRegularmark;
	}

	public Integer getIsUniformExam() {
		return isUniformExam;
	}

	public void setIsUniformExam(Integer isUniformExam) {
		this.isUniformExam = isUniformExam;
	}

	public Long getTreeId() {
		return treeId;
	}

	public void setTreeId(Long treeId) {
		this.treeId = treeId;
	}

	public Integer getPaperRegular() {
		return paperRegular;
	}

	public void setPaperRegular(Integer paperRegular) {
		this.paperRegular = paperRegular;
	}

	public Integer getPaperDecidemode() {
		return paperDecidemode;
	}

	public void setPaperDecidemode(Integer paperDecidemode) {
		this.paperDecidemode = paperDecidemode;
	}

	public String getPaperGuestenable() {
		return paperGuestenable;
	}

	public void setPaperGuestenable(String paperGuestenable) {
		this.paperGuestenable = paperGuestenable;
	}

	public String getPaperAlljoin() {
		return paperAlljoin;
	}

	public void setPaperAlljoin(String paperAlljoin) {
		this.paperAlljoin = paperAlljoin;
	}

	public Integer getPaperConversion100() {
		return paperConversion100;
	}

	public void setPaperConversion100(Integer paperConversion100) {
		this.paperConversion100 = paperConversion100;
	}

	public Long getPaperCreattime() {
		return paperCreattime;
	}

	public void setPaperCreattime(Long paperCreattime) {
		this.paperCreattime = paperCreattime;
	}

	public Integer getPaperSeepaper() {
		return paperSeepaper;
	}

	public void setPaperSeepaper(Integer paperSeepaper) {
		this.paperSeepaper = paperSeepaper;
	}

	public Integer getPaperIsexcel() {
		return paperIsexcel;
	}

	public void setPaperIsexcel(Integer paperIsexcel) {
		this.paperIsexcel = paperIsexcel;
	}

	public Long getAccId() {
		return accId;
	}

	public void setAccId(Long accId) {
		this.accId = accId;
	}

	public Integer getPaperIsjob() {
		return paperIsjob;
	}

	public void setPaperIsjob(Integer paperIsjob) {
		this.paperIsjob = paperIsjob;
	}

	public Float getPaperAnlimark() {
		return paperAnlimark;
	}

	public void setPaperAnlimark(Float paperAnlimark) {
		this.paperAnlimark = paperAnlimark;
	}

	public Integer getPaperSavemode() {
		return paperSavemode;
	}

	public void setPaperSavemode(Integer paperSavemode) {
		this.paperSavemode = paperSavemode;
	}

	public Integer getPaperSavecycle() {
		return paperSavecycle;
	}

	public void setPaperSavecycle(Integer paperSavecycle) {
		this.paperSavecycle = paperSavecycle;
	}

	public String getAccName() {
		return accName;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}

	public Integer getPaperIsorder() {
		return paperIsorder;
	}

	public void setPaperIsorder(Integer paperIsorder) {
		this.paperIsorder = paperIsorder;
	}

	public Integer getPaperViewmark() {
		return paperViewmark;
	}

	public void setPaperViewmark(Integer paperViewmark) {
		this.paperViewmark = paperViewmark;
	}

	public Integer getPaperShowhomepage() {
		return paperShowhomepage;
	}

	public void setPaperShowhomepage(Integer paperShowhomepage) {
		this.paperShowhomepage = paperShowhomepage;
	}

	public Integer getPaperSavename() {
		return paperSavename;
	}

	public void setPaperSavename(Integer paperSavename) {
		this.paperSavename = paperSavename;
	}

	public Integer getPaperSavepaper() {
		return paperSavepaper;
	}

	public void setPaperSavepaper(Integer paperSavepaper) {
		this.paperSavepaper = paperSavepaper;
	}

	public Integer getPaperShowmark() {
		return paperShowmark;
	}

	public void setPaperShowmark(Integer paperShowmark) {
		this.paperShowmark = paperShowmark;
	}

	public Long getPaperOther1() {
		return paperOther1;
	}

	public void setPaperOther1(Long paperOther1) {
		this.paperOther1 = paperOther1;
	}

	public String getPaperOther2() {
		return paperOther2;
	}

	public void setPaperOther2(String paperOther2) {
		this.paperOther2 = paperOther2;
	}

	public Integer getPaperOtherint2() {
		return paperOtherint2;
	}

	public void setPaperOtherint2(Integer paperOtherint2) {
		this.paperOtherint2 = paperOtherint2;
	}

	public Integer getPaperIspublic() {
		return paperIspublic;
	}

	public void setPaperIspublic(Integer paperIspublic) {
		this.paperIspublic = paperIspublic;
	}

	public Integer getPaperExitmode() {
		return paperExitmode;
	}

	public void setPaperExitmode(Integer paperExitmode) {
		this.paperExitmode = paperExitmode;
	}

	public String getPaperShowurl() {
		return paperShowurl;
	}

	public void setPaperShowurl(String paperShowurl) {
		this.paperShowurl = paperShowurl;
	}

	public Integer getPaperIsrerow() {
		return paperIsrerow;
	}

	public void setPaperIsrerow(Integer paperIsrerow) {
		this.paperIsrerow = paperIsrerow;
	}

	public String getPaperTxorder() {
		return paperTxorder;
	}

	public void setPaperTxorder(String paperTxorder) {
		this.paperTxorder = paperTxorder;
	}

	public Integer getPaperIsanalyze() {
		return paperIsanalyze;
	}

	public void setPaperIsanalyze(Integer paperIsanalyze) {
		this.paperIsanalyze = paperIsanalyze;
	}

	public Integer getPaperIszgks() {
		return paperIszgks;
	}

	public void setPaperIszgks(Integer paperIszgks) {
		this.paperIszgks = paperIszgks;
	}

	public Long getPaperZgksbegintime() {
		return paperZgksbegintime;
	}

	public void setPaperZgksbegintime(Long paperZgksbegintime) {
		this.paperZgksbegintime = paperZgksbegintime;
	}

	public Long getPaperZgksendtime() {
		return paperZgksendtime;
	}

	public void setPaperZgksendtime(Long paperZgksendtime) {
		this.paperZgksendtime = paperZgksendtime;
	}

	public Integer getPaperZgkslatetime() {
		return paperZgkslatetime;
	}

	public void setPaperZgkslatetime(Integer paperZgkslatetime) {
		this.paperZgkslatetime = paperZgkslatetime;
	}

	public Integer getPaperTempdel() {
		return paperTempdel;
	}

	public void setPaperTempdel(Integer paperTempdel) {
		this.paperTempdel = paperTempdel;
	}

	public Long getObjsId() {
		return objsId;
	}

	public void setObjsId(Long objsId) {
		this.objsId = objsId;
	}

	public Integer getIsCzt() {
		return isCzt;
	}

	public void setIsCzt(Integer isCzt) {
		this.isCzt = isCzt;
	}

	public Integer getCztmaxnum() {
		return cztmaxnum;
	}

	public void setCztmaxnum(Integer cztmaxnum) {
		this.cztmaxnum = cztmaxnum;
	}

	public Integer getObjpaperPmjb() {
		return objpaperPmjb;
	}

	public void setObjpaperPmjb(Integer objpaperPmjb) {
		this.objpaperPmjb = objpaperPmjb;
	}

	public String getObjpaperJbcon() {
		return objpaperJbcon;
	}

	public void setObjpaperJbcon(String objpaperJbcon) {
		this.objpaperJbcon = objpaperJbcon;
	}
	
	public String getTreeRoad() {
		return treeRoad;
	}

	public void setTreeRoad(String treeRoad) {
		this.treeRoad = treeRoad;
	}
	
	/**
	 * Returns the stored code as given; the meanings listed at the field are not checked on set.
	 */
	public Integer getPaperTmnumtype() {
		return paperTmnumtype;
	}

	public void setPaperTmnumtype(Integer paperTmnumtype) {
		this.paperTmnumtype = paperTmnumtype;
	}

	public Integer getIsMustUser() {
		return isMustUser;
	}

	public void setIsMustUser(Integer isMustUser) {
		this.isMustUser = isMustUser;
	}

	public String getMaxUserName() {
		return maxUserName;
	}

	public void setMaxUserName(String maxUserName) {
		this.maxUserName = maxUserName;
	}

	public String getMaxUserMark() {
		return maxUserMark;
	}

	public void setMaxUserMark(String maxUserMark) {
		this.maxUserMark = maxUserMark;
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

	/**
	 * Builds the text by string concatenation, so null fields print as null and Float values use
	 * Float.toString, e.g. 60.0. It names every instance field, but not in declaration order, so a
	 * new field appears in the output only if it is also added here by hand.
	 */
	@Override
	public String toString() {
		return "ExamPaperList [paperId=" + paperId + ", paperName=" + paperName
				+ ", paperType=" + paperType + ", paperRequire=" + paperRequire
				+ ", paperTime=" + paperTime + ", paperBegintime="
				+ paperBegintime + ", paperEndtime=" + paperEndtime
				+ ", paperRepeatexam=" + paperRepeatexam + ", paperMinnum="
				+ paperMinnum + ", paperMaxnum=" + paperMaxnum + ", papernum="
				+ papernum + ", accNowname=" + accNowname + ", paperPassmark="
				+ paperPassmark + ", paperMark=" + paperMark + ", submit="
				+ submit + ", paperMore=" + paperMore + ", paperRegularmark="
				+ paperRegularmark + ", accMark=" + accMark + ", pass=" + pass
				+ ", isUniformExam=" + isUniformExam + ", isMustUser="
				+ isMustUser + ", maxUserName=" + maxUserName + ", maxUserMark="
				+ maxUserMark + ", paperIsOverdue=" + paperIsOverdue
				+ ", hospitalId=" + hospitalId + ", hosPaperId=" + hosPaperId
				+ ", treeId=" + treeId + ", paperRegular=" + paperRegular
				+ ", paperDecidemode=" + paperDecidemode
				+ ", paperGuestenable=" + paperGuestenable + ", paperAlljoin="
				+ paperAlljoin + ", paperConversion100=" + paperConversion100
				+ ", paperCreattime=" + paperCreattime + ", paperSeepaper="
				+ paperSeepaper + ", paperIsexcel=" + paperIsexcel + ", accId="
				+ accId + ", paperIsjob=" + paperIsjob + ", paperAnlimark="
				+ paperAnlimark + ", paperSavemode=" + paperSavemode
				+ ", paperSavecycle=" + paperSavecycle + ", accName=" + accName
				+ ", paperIsorder=" + paperIsorder + ", paperViewmark="
				+ paperViewmark + ", paperShowhomepage=" + paperShowhomepage
				+ ", paperSavename=" + paperSavename + ", paperSavepaper="
				+ paperSavepaper + ", paperShowmark=" + paperShowmark
				+ ", paperOther1=" + paperOther1 + ", paperOther2="
				+ paperOther2 + ", paperOtherint2=" + paperOtherint2
				+ ", paperIspublic=" + paperIspublic + ", paperExitmode="
				+ paperExitmode + ", paperShowurl=" + paperShowurl
				+ ", paperIsrerow=" + paperIsrerow + ", paperTxorder="
				+ paperTxorder + ", paperIsanalyze=" + paperIsanalyze
				+ ", paperIszgks=" + paperIszgks + ", paperZgksbegintime="
				+ paperZgksbegintime + ", paperZgksendtime=" + paperZgksendtime
				+ ", paperZgkslatetime=" + paperZgkslatetime
				+ ", paperTempdel=" + paperTempdel + ", objsId=" + objsId
				+ ", isCzt=" + isCzt + ", cztmaxnum=" + cztmaxnum
				+ ", objpaperPmjb=" + objpaperPmjb + ", objpaperJbcon="
				+ objpaperJbcon + ", treeRoad=" + treeRoad
				+ ", paperTmnumtype=" + paperTmnumtype + "]";
	}
}
