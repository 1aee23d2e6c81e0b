package com.welvivo.angelassistant.plugins.advanceapply.bean;

import java.util.List;

/**
 * A dictionary entry: a code, its value and the entries under it.
 */
public class DictionaryCodeEntity {

    private String code;
    private String value;
    private List<DictionaryCodeEntity> child;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public List<DictionaryCodeEntity> getChild() {
        return child;
    }
}
