package com.welvivo.angelassistant.bean;

/**
 * A specialty to pick from, with whether it is checked.
 */
public class SpecialtyEntity {

    private String name;
    private boolean check;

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
