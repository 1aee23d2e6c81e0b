/*
 * Holds a school's id and name; the class has setters but no getters.
 */
package com.welvivo.angelassistant.bean;

/**
 * The school of the user.
 */
public class SchoolEntity {

    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
