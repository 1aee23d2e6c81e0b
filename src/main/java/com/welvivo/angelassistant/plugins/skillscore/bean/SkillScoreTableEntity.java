/*
 * Holds a table's id and name as read-only strings, plus a check flag that starts false and
 * changes only through setCheck.
 */
package com.welvivo.angelassistant.plugins.skillscore.bean;

/**
 * A skill score table to choose.
 */
public class SkillScoreTableEntity {

    private String id;//评分表id
    private String scoreTableName;//评分表名称
    private boolean check;//是否选中

    public String getId() {
        return id;
    }

    public String getScoreTableName() {
        return scoreTableName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
