/*
 * Holds the details of one appraising project as read-only strings. It is Serializable but
 * declares no serialVersionUID, so the JVM computes one from the class shape, and changing the
 * fields changes that id.
 */
package com.welvivo.angelassistant.plugins.appraising.bean;

import java.io.Serializable;

/**
 * The details of one appraising project.
 */
public class AppraisingDetail implements Serializable {

    private String title;//项目名称
    private String roleName;//被评考核对象
    private String startDate;//评分开始时间
    private String endDate;//评分结束时间
    private String scoreTableName;//评分表
    private String explains;//说明

    public String getTitle() {
        return title;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getScoreTableName() {
        return scoreTableName;
    }

    public String getExplains() {
        return explains;
    }
}
