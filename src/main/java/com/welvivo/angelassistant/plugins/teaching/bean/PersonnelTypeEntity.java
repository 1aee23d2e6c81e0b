/*
 * Holds a display name and a code, both writable, plus a check flag that starts false. All three
 * can be set, so a caller can build entries locally as well as receive them.
 */
package com.welvivo.angelassistant.plugins.teaching.bean;

/**
 * 人员类型: 显示名称 (如 实习生), 代码 (如 SXS), 以及是否勾选
 */
public class PersonnelTypeEntity {

    private String name;
    private String value;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
