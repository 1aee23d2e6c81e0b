/*
 * Read-only repair record with a remark, a cost and a start and end time, all strings. Only
 * getters are exposed, so this class never assigns them.
 */
package com.welvivo.angelassistant.plugins.device.bean;

/**
 * 维修记录
 */
public class RepairRecordEntity {
    private String remark;      // 维修说明
    private String cost;        // 费用
    /**
     * The times are text, so any comparison or duration needs a parse to a number first.
     */
    private String startTime;   // 开始时间（毫秒）
    private String endTime;     // 结束时间（毫秒）

    public String getRemark() {
        return remark;
    }

    public String getCost() {
        return cost;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
