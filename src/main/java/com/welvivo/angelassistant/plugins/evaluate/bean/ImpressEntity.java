/*
 * Pairs an impression option's name with its selected flag, Serializable with plain accessors.
 */
package com.welvivo.angelassistant.plugins.evaluate.bean;

import java.io.Serializable;

public class ImpressEntity implements Serializable {
    private String impressName;//选项名称
    /**
     * Boxed Boolean, so it can be null; unboxing a null value into a boolean throws
     * NullPointerException.
     */
    private Boolean isChecked;//是否选中

    public ImpressEntity(String impressName, Boolean isChecked) {
        this.impressName = impressName;
        this.isChecked = isChecked;
    }

    public ImpressEntity() {
    }

    public String getImpressName() {
        return impressName;
    }

    public void setImpressName(String impressName) {
        this.impressName = impressName;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean checked) {
        isChecked = checked;
    }
}
