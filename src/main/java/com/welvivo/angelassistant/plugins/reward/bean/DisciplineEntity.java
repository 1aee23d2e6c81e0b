/*
 * Exposes a name and a value as read-only strings; the class has no setters, so both stay null
 * until something fills the private fields directly.
 */
package com.welvivo.angelassistant.plugins.reward.bean;

/**
 * 奖惩类型字典项 (dictionary 接口 data.child 的一项)
 */
public class DisciplineEntity {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
