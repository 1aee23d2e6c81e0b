/*
 * Plain serializable holder of an integer code with a name and description, filled through either
 * constructor or the setters.
 */
package com.welvivo.angelassistant.database;

import java.io.Serializable;

public class ItemRecord implements Serializable {
    private int code;
    private String name;
    private String description;

    /**
     * The no-argument constructor leaves code at 0 and both strings null until the setters fill
     * them.
     */
    public ItemRecord() {
    }

    public ItemRecord(int code, String name, String description) {
        this.code = code;
        this.name = name;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
