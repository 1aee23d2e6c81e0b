package com.welvivo.angelassistant.plugins.appraising.bean;

import java.io.Serializable;

/**
 * One appraising project of the project list.
 */
public class AppraisingEntity implements Serializable {

    private long id;//项目id
    private String title;//项目名称
    private String roleName;//被评考核对象
    private String startDate;//开始时间
    private String endDate;//结束时间
    private String status;//状态, "ONGOING" 为进行中

    public long getId() {
        return id;
    }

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

    public String getStatus() {
        return status;
    }
}
