/*
 * Holds one row of per-teacher activity statistics: the staff number, the name, the count and the
 * scope ids, all as read-only strings.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.bean;

/**
 * 教学活动统计 (按授课老师): 工号, 姓名, 授课次数, 统计范围的 ids
 */
public class TeacherStatisticSelfEntity {

    private String hostUserCode;
    private String hostUserName;
    /**
     * The count is a string, so totals or sorting need a parse first.
     */
    private String count;
    private String ids;

    public String getHostUserCode() {
        return hostUserCode;
    }

    public String getHostUserName() {
        return hostUserName;
    }

    public String getCount() {
        return count;
    }

    public String getIds() {
        return ids;
    }
}
