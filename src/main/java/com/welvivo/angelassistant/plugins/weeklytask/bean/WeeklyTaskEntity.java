/*
 * Read-only weekly task counts for one row. Every count is a String, so callers must parse it
 * before any arithmetic, and a missing count stays null.
 */
package com.welvivo.angelassistant.plugins.weeklytask.bean;

/**
 * 周任务统计: 各项任务本周完成次数 (老师端按科室一条)
 */
public class WeeklyTaskEntity {

    private String depName;
    private String teachingRoomSum;
    private String lectureSum;
    private String caseDiscussionSum;
    private String caseWriteSum;

    public String getDepName() {
        return depName;
    }

    public String getTeachingRoomSum() {
        return teachingRoomSum;
    }

    public String getLectureSum() {
        return lectureSum;
    }

    public String getCaseDiscussionSum() {
        return caseDiscussionSum;
    }

    public String getCaseWriteSum() {
        return caseWriteSum;
    }
}
