/*
 * Holds the user's own teaching statistics: a header of name, group and average, plus a list that
 * pairs each activity type with its count.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.bean;

import java.util.List;

/**
 * 本人的教学活动统计: 姓名, 专业, 平均分, 按活动类型的次数
 */
public class TeachingStatisticSelfEntity {

    private String userName;
    private String groupName;
    private String mark;
    /**
     * The list is null unless filled, since no default is created.
     */
    private List<TypeNumsBean> typeNums;

    public String getUserName() {
        return userName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getMark() {
        return mark;
    }

    public List<TypeNumsBean> getTypeNums() {
        return typeNums;
    }

    /** 一种活动类型及其次数 */
    public static class TypeNumsBean {

        private String type;
        /**
         * nums is a string, so charts or sums must parse it.
         */
        private String nums;

        public String getType() {
            return type;
        }

        public String getNums() {
            return nums;
        }
    }
}
