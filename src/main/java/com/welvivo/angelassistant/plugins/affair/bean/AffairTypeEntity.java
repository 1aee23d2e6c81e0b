/*
 * Pairs an affair type's display name with its code; both are read-only strings.
 */
package com.welvivo.angelassistant.plugins.affair.bean;

/**
 * 事务类型: 显示名称和提交用的编码
 */
public class AffairTypeEntity {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
