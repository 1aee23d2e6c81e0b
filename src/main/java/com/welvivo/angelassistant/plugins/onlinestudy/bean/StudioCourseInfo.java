/*
 * Holds engagement counts for a studio course: likes, dislikes and videoLike as ints, and the user
 * and comment counts as strings. Unset int fields read as 0, while unset string fields read as
 * null, so callers must handle the two kinds differently.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.bean;

public class StudioCourseInfo {
	private int likes;
	private String userNum;
	private String commentNum;
	private int disLikes;
	private int videoLike;
	
	public int getLikes() {
		return likes;
	}
	public void setLikes(int likes) {
		this.likes = likes;
	}
	public String getUserNum() {
		return userNum;
	}
	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}
	public String getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	public int getDisLikes() {
		return disLikes;
	}
	public void setDisLikes(int disLikes) {
		this.disLikes = disLikes;
	}
	public int getVideoLike() {
		return videoLike;
	}
	public void setVideoLike(int videoLike) {
		this.videoLike = videoLike;
	}
}
