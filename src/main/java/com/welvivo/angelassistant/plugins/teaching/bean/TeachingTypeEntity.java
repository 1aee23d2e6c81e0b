package com.welvivo.angelassistant.plugins.teaching.bean;

/**
 * 教学活动类型 (数据字典 child 中的一项)
 */
public class TeachingTypeEntity {

    private String name;

    public String getName() {
        return name;
    }
}
