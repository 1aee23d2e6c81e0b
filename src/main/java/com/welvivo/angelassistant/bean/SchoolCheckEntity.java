package com.welvivo.angelassistant.bean;

/**
 * A school to pick from, with whether it is checked.
 */
public class SchoolCheckEntity {

    private String id;
    private String name;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
