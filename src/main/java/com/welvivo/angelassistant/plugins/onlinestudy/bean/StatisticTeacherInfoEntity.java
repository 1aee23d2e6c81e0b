/*
 * Holds a teacher's activity statistics: an overall record with a list of per-type details, each
 * detail carrying its own average and count.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.bean;

import java.util.List;

/**
 * 授课老师的教学活动统计: 姓名, 专业, 平均分, 统计范围的 ids, 按活动类型的明细
 */
public class StatisticTeacherInfoEntity {

    private String userName;
    private String groupName;
    /**
     * The overall average is separate from each DetailDataBean mark, and nothing here computes one
     * from the others.
     */
    private String mark;
    /**
     * ids is kept as a single string, whatever the scope it names, and is passed along unparsed.
     */
    private String ids;
    private List<DetailDataBean> detailData;

    public String getUserName() {
        return userName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getMark() {
        return mark;
    }

    public String getIds() {
        return ids;
    }

    public List<DetailDataBean> getDetailData() {
        return detailData;
    }

    /** 一种活动类型: 类型, 平均分, 次数 */
    public static class DetailDataBean {

        private String activityType;
        private String mark;
        /**
         * The count is a string and not a number; parse it before summing over detailData.
         */
        private String count;

        public String getActivityType() {
            return activityType;
        }

        public String getMark() {
            return mark;
        }

        public String getCount() {
            return count;
        }
    }
}
