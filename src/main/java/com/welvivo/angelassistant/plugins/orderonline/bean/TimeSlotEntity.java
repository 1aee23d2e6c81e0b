/*
 * Pairs a timeName with a check flag, both set by the only constructor and changeable through
 * setters; being Serializable, instances can go into Intent extras or Bundles.
 */
package com.welvivo.angelassistant.plugins.orderonline.bean;

import java.io.Serializable;

public class TimeSlotEntity implements Serializable{
    private String timeName;
    private boolean check;

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public TimeSlotEntity(String timeName, boolean check){
        this.timeName = timeName;
        this.check = check;
    }

}
