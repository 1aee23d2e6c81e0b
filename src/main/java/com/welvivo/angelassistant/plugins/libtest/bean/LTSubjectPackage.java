/*
 * Stores one question package as an ORMLite row in tb_TPackage, with its download and storage
 * details plus two id lists that track wrong and collected subjects. Each list is a string such as
 * "12,5,", where every id is followed by a comma, and each list has a count field. Only
 * removeErrorSign, addErrorSign and updateCollectSign keep a list and its count in step. Those
 * methods change the object in memory only, so the row has to be updated through ORMLite
 * afterwards for a change to be stored.
 */
package com.welvivo.angelassistant.plugins.libtest.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_TPackage")
public class LTSubjectPackage implements Serializable {
	/**
	 * Fixes the serialized form's version, so objects written with Java serialization stay
	 * readable while this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	// 主键        
	@DatabaseField(generatedId = true)
    private Integer _id;  
	
	/**
	 * The generated _id above is the local key assigned by the database on insert; this column
	 * holds the value returned by the interface and is separate from it.
	 */
	@DatabaseField(columnName = "id")    
    private Long id;  //接口返回的自服uid

	@DatabaseField(columnName = "userId")    
    private Long userId;			//用户的自服uid

	/* 题包基本信息 */
	
	@DatabaseField(columnName = "fileName")    
    private String fileName;		//zip包名称
	
	@DatabaseField(columnName = "isWere")    
    private int isWere;		//是否原创        1  原创      0 转载

	@DatabaseField(columnName = "owners")    
    private String owners;		//拥有者

	@DatabaseField(columnName = "ownersId")    
    private String ownersId;		//拥有者id

	@DatabaseField(columnName = "major")    
    private String major;		//专业
	
	@DatabaseField(columnName = "state")    
    private Integer state;		//题包状态    0 所属者 公开    1 所属者自己 
	
	@DatabaseField(columnName = "fileSize")    
    private Long fileSize;		//zip文件大小,单位kb

	@DatabaseField(columnName = "fileDse")    
    private String   fileDse;		//zip包描述
	
	@DatabaseField(columnName = "isImg")    
    private Long   isImg;  //是否有图片      1 有     0   没有
	
	@DatabaseField(columnName = "filePath") 
    private String   filePath;		//zip文件下载地址
	
	@DatabaseField(columnName = "createTime")      
    private Long   createTime;		//zip包创建时间
	
	@DatabaseField(columnName = "treeId")   
    private Long   treeId;  //题包所在知识树id
	
	@DatabaseField(columnName = "treeFieldName")   
    private String   treeFieldName;  //题包领域名称
	
	@DatabaseField(columnName = "isDloadLocal")
    private boolean   isDloadLocal; //zip包是否已经下载到本地
	
	@DatabaseField(columnName = "dbLocalPath")    
    private String   dbLocalPath;//zip包解压成功的db文件名称
	
	@DatabaseField(columnName = "storageTime")    
    private Long   storageTime;	//题包入库时间
	
	/**
	 * The list must keep the form of ids each followed by a comma, because the lookups prepend a
	 * comma and search for ",id,", so an id without a trailing comma is never found.
	 */
	@DatabaseField(columnName = "errorSubjectSign")    
    private String   errorSubjectSign; //当前题包经过练习之后,所有错题ID集合
	
	/**
	 * Only the mark methods move this count together with the string; setErrorSubjectSign and
	 * setErrorSubjectCount each change one field without the other.
	 */
	@DatabaseField(columnName = "errorSubjectCount")  
	private int   errorSubjectCount; //当前题包经过练习之后,所有错题数量
	
	@DatabaseField(columnName = "collectSubjecSign")  
	private String collectSubjecSign; //当前题包经过练习之后,所有收藏题ID集合
	
	@DatabaseField(columnName = "collectSubjectCount")  
	private int collectSubjectCount; //当前题包经过练习之后,所有收藏题数量

	
	/**
	 * Drops subjectId from the wrong list only when isCorrect is true; a wrong answer returns 1
	 * and changes nothing. Returns 0 only for a null id with isCorrect true.
	 */
	public int removeErrorSign(Long subjectId , boolean isCorrect) {
		if (isCorrect == false) {
			return 1;
		}
		if (subjectId == null) {
			return 0;
		}
		
		// A null or empty list is normalized to "" with a zero count, so there is nothing to
		// remove.
		if (TextUtils.isEmpty(errorSubjectSign)) {
			errorSubjectSign = "";
			errorSubjectCount = 0;
			return 1;
		}
		
		// Example: for the list "12,5," and id 5, the wrapped text ",12,5," contains ",5,".
		// Replacing that with "," gives ",12,", and substring(1) strips the added comma to leave
		// "12,", with the count going from 2 to 1. Without the leading comma, removing 2 would
		// match inside "12,".
		String targetId = subjectId + ",";
		// 前置逗号,保证只匹配完整的ID
		String wrappedSign = "," + errorSubjectSign;
		if (wrappedSign.contains("," + targetId)) {
			errorSubjectSign = wrappedSign.replace("," + targetId, ",").substring(1);
			// Decremented only when a match is found, so an absent id leaves both fields
			// unchanged.
			errorSubjectCount --;
		}
		return 1;
	}
	/**
	 * Appends subjectId to the wrong list at most once; returns 0 only for a null id, otherwise 1.
	 */
	public int addErrorSign(Long subjectId) {
		if (subjectId == null) {
			return 0;
		}
		if (TextUtils.isEmpty(errorSubjectSign)) {
			errorSubjectSign = "";
			errorSubjectCount = 0;
		} 
		
		// The duplicate check uses the same comma wrapping. Example: for the list "12," and id 2,
		// it searches ",12," for ",2," and finds nothing, so 2 is appended, giving "12,2," and a
		// count of 2.
		if (("," + errorSubjectSign).contains("," + subjectId + ",")) {
			return 1;
		}
		
		errorSubjectSign += subjectId + ",";
		errorSubjectCount ++;
		return 1;
	}
	
	/**
	 * Adds subjectId to the collected list when isCollected is true and removes it when false;
	 * returns 0 only for a null id, otherwise 1.
	 */
	public int updateCollectSign(Long subjectId , boolean isCollected) {
		if (subjectId == null) {
			return 0;
		}
		// An empty list is reset to "" with count 0. An uncollect request then has nothing to
		// remove and returns early, while a collect request falls through to the append below.
		if (TextUtils.isEmpty(collectSubjecSign)) {
			collectSubjecSign = "";
			collectSubjectCount = 0;
			if (isCollected == false) {
				// 收藏为空且为取消收藏,无需处理
				return 1;
			}
		}
		
		String targetId = subjectId + ",";
		// 前置逗号,保证只匹配完整的ID
		String wrappedSign = "," + collectSubjecSign;
		// For a collect request, an id already present is left as is, so it is never listed twice.
		if (wrappedSign.contains("," + targetId)) {
			if (isCollected == false) {
				// replaceAll reads the pattern as a regular expression; a Long's text holds only
				// digits and an optional minus sign, which match literally here. Example: ",3,8,"
				// without 8 becomes ",3," and then "3,".
				collectSubjecSign = wrappedSign.replaceAll("," + targetId, ",").substring(1);
				collectSubjectCount --;
			} 
			return 1;
		}
		
		// Reached only when the id is absent, so an uncollect request for an absent id changes
		// nothing.
		if (isCollected == true) {
			collectSubjecSign += subjectId + ",";
			collectSubjectCount ++;
		}
		
		return 1;
	}
	
	public Integer get_id() {
		return _id;
	}
	public void set_id(Integer _id) {
		this._id = _id;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public int getIsWere() {
		return isWere;
	}
	public void setIsWere(int isWere) {
		this.isWere = isWere;
	}
	public String getOwners() {
		return owners;
	}
	public void setOwners(String owners) {
		this.owners = owners;
	}
	public String getOwnersId() {
		return ownersId;
	}
	public void setOwnersId(String ownersId) {
		this.ownersId = ownersId;
	}
	public String getMajor() {
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public Long getFileSize() {
		return fileSize;
	}
	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}
	public String getFileDse() {
		return fileDse;
	}
	public void setFileDse(String fileDse) {
		this.fileDse = fileDse;
	}
	
	public Long getIsImg() {
		return isImg;
	}
	public void setIsImg(Long isImg) {
		this.isImg = isImg;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public Long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	public Long getTreeId() {
		return treeId;
	}
	public void setTreeId(Long treeId) {
		this.treeId = treeId;
	}
	public String getTreeFieldName() {
		return treeFieldName;
	}
	public void setTreeFieldName(String treeFieldName) {
		this.treeFieldName = treeFieldName;
	}
	
	public boolean isDloadLocal() {
		return isDloadLocal;
	}
	public void setDloadLocal(boolean isDloadLocal) {
		this.isDloadLocal = isDloadLocal;
	}		
	public String getDbLocalPath() {
		return dbLocalPath;
	}
	public void setDbLocalPath(String dbLocalPath) {
		this.dbLocalPath = dbLocalPath;
	}
	public Long getStorageTime() {
		return storageTime;
	}
	public void setStorageTime(Long storageTime) {
		this.storageTime = storageTime;
	}
	public String getErrorSubjectSign() {
		return errorSubjectSign;
	}
	public void setErrorSubjectSign(String errorSubjectSign) {
		this.errorSubjectSign = errorSubjectSign;
	}
	public int getErrorSubjectCount() {
		return errorSubjectCount;
	}
	public void setErrorSubjectCount(int errorSubjectCount) {
		this.errorSubjectCount = errorSubjectCount;
	}
	public String getCollectSubjecSign() {
		return collectSubjecSign;
	}
	public void setCollectSubjecSign(String collectSubjecSign) {
		this.collectSubjecSign = collectSubjecSign;
	}
	public int getCollectSubjectCount() {
		return collectSubjectCount;
	}
	public void setCollectSubjectCount(int collectSubjectCount) {
		this.collectSubjectCount = collectSubjectCount;
	}

	@Override
	public String toString() {
		// Lists every persisted field for logging, using the labels written here.
		return "TPackage [_id=" + _id + ", id=" + id + ", userId=" + userId
				+ ", fileName=" + fileName + ", isWere=" + isWere + ", owners="
				+ owners + ", ownersId=" + ownersId + ", major=" + major
				+ ", state=" + state + ", fileSize=" + fileSize + ", fileDse="
				+ fileDse + ", isImg=" + isImg + ", filePath=" + filePath
				+ ", createTime=" + createTime + ", treeId=" + treeId
				+ ", treeFieldName=" + treeFieldName + ", isDloadLocal="
				+ isDloadLocal + ", dbLocalPath=" + dbLocalPath
				+ ", storageTime=" + storageTime + ", errorSubjectSign="
				+ errorSubjectSign + ", errorSubjectCount=" + errorSubjectCount
				+ ", collectSubjecSignt=" + collectSubjecSign
				+ ", collectSubjectCount=" + collectSubjectCount + "]";
	}

}
