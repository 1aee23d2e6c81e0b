/*
 * Stores one question-bank question and one user's progress on it as a row of table
 * tb_SubjectOperation, mapped by ORMLite annotations. Question data such as content, type, answer,
 * explanation and up to ten option texts in tmSelect0 to tmSelect9 sits beside progress state:
 * done flag and user answer, the error and collection marks with their last times, and the
 * repeated and analysed flags. The helper methods only change fields in memory or copy options
 * from another entity. Nothing here writes to the database, so a change is stored only once the
 * object is saved through ORMLite.
 */
package com.welvivo.angelassistant.plugins.libtest.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 题库数据实体
 */
@DatabaseTable(tableName = "tb_SubjectOperation")
public class LTSubjectEntity implements Serializable {
    /**
     * Fixed stream version for Java serialization, separate from the database mapping; changing it
     * breaks reading previously serialized entities.
     */
    private static final long serialVersionUID = 1L;
    /**
     * With generatedId the database assigns this key when the row is created, and ORMLite writes
     * it back into the field. Updates and deletes by id rely on it, so it is null only before the
     * first create.
     */
    @DatabaseField(generatedId = true)
    private Integer _id;
    @DatabaseField(columnName = "userId")
    private Long userId;
    @DatabaseField(columnName = "tmId")
    private Long tmId;
    @DatabaseField(columnName = "tmTmid")
    private Long tmTmid;
    @DatabaseField(columnName = "treeId")
    private Long treeId;
    @DatabaseField(columnName = "treeRoad")
    private String treeRoad;
    @DatabaseField(columnName = "tmType")
    private String tmType;
    @DatabaseField(columnName = "tmMark")
    private Double tmMark;
    @DatabaseField(columnName = "tmDifficulty")
    private Double tmDifficulty;
    @DatabaseField(columnName = "tmCreatetime")
    private Long tmCreatetime;
    @DatabaseField(columnName = "tmEndtime")
    private Long tmEndtime;
    @DatabaseField(columnName = "tmBasetx")
    private String tmBasetx;
    @DatabaseField(columnName = "tmShipin")
    private String tmShipin;
    @DatabaseField(columnName = "accId")
    private Long accId;
    @DatabaseField(columnName = "tmRequire")
    private String tmRequire;
    @DatabaseField(columnName = "tmExplain")
    private String tmExplain;
    @DatabaseField(columnName = "tmContent")
    private String tmContent;
    @DatabaseField(columnName = "tmKnowledge")
    private String tmKnowledge;
    @DatabaseField(columnName = "tmAnswer")
    private String tmAnswer;
    @DatabaseField(columnName = "tmSyl")
    private String tmSyl;
    @DatabaseField(columnName = "tmUnknown")
    private String tmUnknown;
    /**
     * Progress flags start as false for a newly constructed entity and, being primitive booleans,
     * cannot be null.
     */
    @DatabaseField(columnName = "isDone")
    private boolean isDone = false;
    @DatabaseField(columnName = "userAnswer")
    private String userAnswer;

    /**
     * isRepeated and isAnalysed are cleared by both wipeErrorSign and wipeCollectSign, so removing
     * either mark also resets these two for a question that still carries the other mark.
     */
    @DatabaseField(columnName = "isRepeated")
    private boolean isRepeated = false;
    @DatabaseField(columnName = "isFillBlack")
    private boolean isFillBlack = false; //是否为填空题

    @DatabaseField(columnName = "isCollected")
    private boolean isCollected = false;
    /**
     * Neither the collection flag setter nor wipeCollectSign touches this time, so it keeps its
     * last value after the mark is removed unless set separately.
     */
    @DatabaseField(columnName = "lastCollectTime")
    private Long lastCollectTime;

    @DatabaseField(columnName = "isError")
    private boolean isError = false;
    /**
     * Like lastCollectTime, this is not updated by updateErrorSign or wipeErrorSign and must be
     * maintained separately.
     */
    @DatabaseField(columnName = "lastErrorTime")
    private Long lastErrorTime;

    @DatabaseField(columnName = "isAnalysed")
    private boolean isAnalysed = false;

    @DatabaseField(columnName = "treeName")
    private String treeName;

    /**
     * Primitive int columns default to 0 when never set, so 0 cannot be told apart from unset here
     * or in the stored row.
     */
    @DatabaseField(columnName = "subjectPosition")
    private int subjectPosition;

    @DatabaseField(columnName = "subjectTotalCount")
    private int subjectTotalCount;

    @DatabaseField(columnName = "pageNum")
    private int pageNum;

    /**
     * The column name tmMaxNum differs from the field name maxNum, so raw queries and ORMLite
     * column lookups must use tmMaxNum.
     */
    @DatabaseField(columnName = "tmMaxNum")
    private int maxNum;

    /**
     * Ten fixed option columns rather than a list; a question has at most ten stored options, and
     * unused ones stay null.
     */
    @DatabaseField(columnName = "tmSelect0")
    private String tmSelect0;
    @DatabaseField(columnName = "tmSelect1")
    private String tmSelect1;
    @DatabaseField(columnName = "tmSelect2")
    private String tmSelect2;
    @DatabaseField(columnName = "tmSelect3")
    private String tmSelect3;
    @DatabaseField(columnName = "tmSelect4")
    private String tmSelect4;
    @DatabaseField(columnName = "tmSelect5")
    private String tmSelect5;
    @DatabaseField(columnName = "tmSelect6")
    private String tmSelect6;
    @DatabaseField(columnName = "tmSelect7")
    private String tmSelect7;
    @DatabaseField(columnName = "tmSelect8")
    private String tmSelect8;
    @DatabaseField(columnName = "tmSelect9")
    private String tmSelect9;

    @DatabaseField(columnName = "tmIstg")
    private int tmIstg;

    /**
     * Copies only the ten option texts from the given entity onto this one, overwriting each slot
     * even when the source slot is null. All other fields, including ids and progress, are left
     * unchanged. A null argument throws NullPointerException.
     */
    public void setTMItem(LTSubjectEntity subjectEntity) {
        this.setTmSelect0(subjectEntity.getTmSelect0());
        this.setTmSelect1(subjectEntity.getTmSelect1());
        this.setTmSelect2(subjectEntity.getTmSelect2());
        this.setTmSelect3(subjectEntity.getTmSelect3());
        this.setTmSelect4(subjectEntity.getTmSelect4());
        this.setTmSelect5(subjectEntity.getTmSelect5());
        this.setTmSelect6(subjectEntity.getTmSelect6());
        this.setTmSelect7(subjectEntity.getTmSelect7());
        this.setTmSelect8(subjectEntity.getTmSelect8());
        this.setTmSelect9(subjectEntity.getTmSelect9());
    }

    //更新打错题标记
    public void updateErrorSign(boolean isWrong) {
        // Both branches store the argument into isError; lastErrorTime, isRepeated and isAnalysed
        // are left as they were.
        if (isWrong) {
            setError(true);
        } else {
            setError(false);
        }
    }

    //去除打错题标记及相关信息
    public void wipeErrorSign(){
        // Clears the error mark together with the shared repeated and analysed flags, but leaves
        // isCollected and lastErrorTime untouched.
        setError(false);
        setRepeated(false);
        setAnalysed(false);
    }
    //去除收藏标记及相关信息
    public void wipeCollectSign(){
        // Mirror of wipeErrorSign for the collection mark: isError and lastCollectTime keep their
        // values, while the shared repeated and analysed flags are reset.
        setCollected(false);
        setRepeated(false);
        setAnalysed(false);
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public boolean isFillBlack() {
        return isFillBlack;
    }

    public void setFillBlack(boolean fillBlack) {
        isFillBlack = fillBlack;
    }

    public String getTreeName() {
        return treeName;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    public int getTmIstg() {
        return tmIstg;
    }

    public void setTmIstg(int tmIstg) {
        this.tmIstg = tmIstg;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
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

    public Integer get_id() {
        return _id;
    }

    /**
     * Overwriting the generated key makes later ORMLite updates and deletes by id target the row
     * with the new value.
     */
    public void set_id(Integer _id) {
        this._id = _id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getTmId() {
        return tmId;
    }

    public void setTmId(Long tmId) {
        this.tmId = tmId;
    }

    public Long getTmTmid() {
        return tmTmid;
    }

    public void setTmTmid(Long tmTmid) {
        this.tmTmid = tmTmid;
    }

    public Long getTreeId() {
        return treeId;
    }

    public void setTreeId(Long treeId) {
        this.treeId = treeId;
    }

    public String getTreeRoad() {
        return treeRoad;
    }

    public void setTreeRoad(String treeRoad) {
        this.treeRoad = treeRoad;
    }

    public String getTmType() {
        return tmType;
    }

    public void setTmType(String tmType) {
        this.tmType = tmType;
    }

    public Double getTmMark() {
        return tmMark;
    }

    public void setTmMark(Double tmMark) {
        this.tmMark = tmMark;
    }

    public Double getTmDifficulty() {
        return tmDifficulty;
    }

    public void setTmDifficulty(Double tmDifficulty) {
        this.tmDifficulty = tmDifficulty;
    }

    public Long getTmCreatetime() {
        return tmCreatetime;
    }

    public void setTmCreatetime(Long tmCreatetime) {
        this.tmCreatetime = tmCreatetime;
    }

    public Long getTmEndtime() {
        return tmEndtime;
    }

    public void setTmEndtime(Long tmEndtime) {
        this.tmEndtime = tmEndtime;
    }

    public String getTmBasetx() {
        return tmBasetx;
    }

    public void setTmBasetx(String tmBasetx) {
        this.tmBasetx = tmBasetx;
    }

    public String getTmShipin() {
        return tmShipin;
    }

    public void setTmShipin(String tmShipin) {
        this.tmShipin = tmShipin;
    }

    public Long getAccId() {
        return accId;
    }

    public void setAccId(Long accId) {
        this.accId = accId;
    }

    public String getTmRequire() {
        return tmRequire;
    }

    public void setTmRequire(String tmRequire) {
        this.tmRequire = tmRequire;
    }

    public String getTmExplain() {
        return tmExplain;
    }

    public void setTmExplain(String tmExplain) {
        this.tmExplain = tmExplain;
    }

    public String getTmContent() {
        return tmContent;
    }

    public void setTmContent(String tmContent) {
        this.tmContent = tmContent;
    }

    public String getTmKnowledge() {
        return tmKnowledge;
    }

    public void setTmKnowledge(String tmKnowledge) {
        this.tmKnowledge = tmKnowledge;
    }

    public String getTmAnswer() {
        return tmAnswer;
    }

    public void setTmAnswer(String tmAnswer) {
        this.tmAnswer = tmAnswer;
    }

    public String getTmSyl() {
        return tmSyl;
    }

    public void setTmSyl(String tmSyl) {
        this.tmSyl = tmSyl;
    }

    public String getTmUnknown() {
        return tmUnknown;
    }

    public void setTmUnknown(String tmUnknown) {
        this.tmUnknown = tmUnknown;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * Stored as free text; nothing in this class compares it with tmAnswer or sets isDone or
     * isError from it.
     */
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isRepeated() {
        return isRepeated;
    }

    public void setRepeated(boolean repeated) {
        isRepeated = repeated;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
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

    /**
     * Plain setter used by updateErrorSign and wipeErrorSign; it does not record a time.
     */
    public void setError(boolean error) {
        isError = error;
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

    public void setAnalysed(boolean analysed) {
        isAnalysed = analysed;
    }

    /**
     * Option getters return the stored strings as they are, so unused slots come back as null
     * rather than empty text.
     */
    public String getTmSelect0() {
        return tmSelect0;
    }

    public void setTmSelect0(String tmSelect0) {
        this.tmSelect0 = tmSelect0;
    }

    public String getTmSelect1() {
        return tmSelect1;
    }

    public void setTmSelect1(String tmSelect1) {
        this.tmSelect1 = tmSelect1;
    }

    public String getTmSelect2() {
        return tmSelect2;
    }

    public void setTmSelect2(String tmSelect2) {
        this.tmSelect2 = tmSelect2;
    }

    public String getTmSelect3() {
        return tmSelect3;
    }

    public void setTmSelect3(String tmSelect3) {
        this.tmSelect3 = tmSelect3;
    }

    public String getTmSelect4() {
        return tmSelect4;
    }

    public void setTmSelect4(String tmSelect4) {
        this.tmSelect4 = tmSelect4;
    }

    public String getTmSelect5() {
        return tmSelect5;
    }

    public void setTmSelect5(String tmSelect5) {
        this.tmSelect5 = tmSelect5;
    }

    public String getTmSelect6() {
        return tmSelect6;
    }

    public void setTmSelect6(String tmSelect6) {
        this.tmSelect6 = tmSelect6;
    }

    public String getTmSelect7() {
        return tmSelect7;
    }

    public void setTmSelect7(String tmSelect7) {
        this.tmSelect7 = tmSelect7;
    }

    public String getTmSelect8() {
        return tmSelect8;
    }

    public void setTmSelect8(String tmSelect8) {
        this.tmSelect8 = tmSelect8;
    }

    public String getTmSelect9() {
        return tmSelect9;
    }

    public void setTmSelect9(String tmSelect9) {
        this.tmSelect9 = tmSelect9;
    }
}
