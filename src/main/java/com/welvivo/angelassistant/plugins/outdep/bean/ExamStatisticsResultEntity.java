/*
 * Holds one row of statistics as four string values; StatisticsResultListEntity keeps eight fields
 * of this type.
 */
package com.welvivo.angelassistant.plugins.outdep.bean;

import java.io.Serializable;

public class ExamStatisticsResultEntity implements Serializable {

    private String yqnum;   //要求数
    private String ywcnum;  //已完成数
    /**
     * Nothing here works out the ratio from the two counts, so the code that fills the object must
     * keep the three values in step.
     */
    private String wcbl;    //完成比例
    private String yqname;  //名称


    public String getYqnum() {
        return yqnum;
    }

    public void setYqnum(String yqnum) {
        this.yqnum = yqnum;
    }

    public String getWcbl() {
        return wcbl;
    }

    public void setWcbl(String wcbl) {
        this.wcbl = wcbl;
    }

    public String getYwcnum() {
        return ywcnum;
    }

    public void setYwcnum(String ywcnum) {
        this.ywcnum = ywcnum;
    }

    public String getYqname() {
        return yqname;
    }

    public void setYqname(String yqname) {
        this.yqname = yqname;
    }
}
