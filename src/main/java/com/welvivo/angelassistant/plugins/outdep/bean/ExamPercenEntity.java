package com.welvivo.angelassistant.plugins.outdep.bean;

/**
 * The weights of the overall score, as comma-separated configValue.
 */
public class ExamPercenEntity {

    private String configValue;

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
