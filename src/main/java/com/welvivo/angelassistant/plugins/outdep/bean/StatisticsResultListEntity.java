/*
 * Groups eight ExamStatisticsResultEntity rows into fixed named slots and is held by
 * ExaminDetailEntity as its statisticsResult. Each slot is set and read on its own. No slot is
 * created by default, so every getter returns null until its setter is called, and callers must
 * check for null before reading a row's counts.
 */
package com.welvivo.angelassistant.plugins.outdep.bean;

import java.io.Serializable;

public class StatisticsResultListEntity implements Serializable {

    /**
     * Slots are held by reference, so if a row object is set here and changed later, the getter
     * shows those changes.
     */
    private ExamStatisticsResultEntity sscz;
    private ExamStatisticsResultEntity jnys;
    private ExamStatisticsResultEntity bltl;
    private ExamStatisticsResultEntity klxjz;
    private ExamStatisticsResultEntity jxcf;
    private ExamStatisticsResultEntity dbl;
    private ExamStatisticsResultEntity jn;
    private ExamStatisticsResultEntity bz;

    public ExamStatisticsResultEntity getSscz() {
        return sscz;
    }

    public void setSscz(ExamStatisticsResultEntity sscz) {
        this.sscz = sscz;
    }

    public ExamStatisticsResultEntity getJnys() {
        return jnys;
    }

    public void setJnys(ExamStatisticsResultEntity jnys) {
        this.jnys = jnys;
    }

    public ExamStatisticsResultEntity getBltl() {
        return bltl;
    }

    public void setBltl(ExamStatisticsResultEntity bltl) {
        this.bltl = bltl;
    }

    public ExamStatisticsResultEntity getKlxjz() {
        return klxjz;
    }

    public void setKlxjz(ExamStatisticsResultEntity klxjz) {
        this.klxjz = klxjz;
    }

    public ExamStatisticsResultEntity getJxcf() {
        return jxcf;
    }

    public void setJxcf(ExamStatisticsResultEntity jxcf) {
        this.jxcf = jxcf;
    }

    public ExamStatisticsResultEntity getDbl() {
        return dbl;
    }

    public void setDbl(ExamStatisticsResultEntity dbl) {
        this.dbl = dbl;
    }

    public ExamStatisticsResultEntity getJn() {
        return jn;
    }

    public void setJn(ExamStatisticsResultEntity jn) {
        this.jn = jn;
    }

    public ExamStatisticsResultEntity getBz() {
        return bz;
    }

    /**
     * This is the last slot; adding another category means adding a new field with its own getter
     * and setter, because the class has no keyed collection.
     */
    public void setBz(ExamStatisticsResultEntity bz) {
        this.bz = bz;
    }

}
