/*
 * Read-only holder for one to-do or done item. No setter or constructor is shown, so the values
 * must be filled from outside.
 */
package com.welvivo.angelassistant.plugins.todo.bean;

/**
 * 待办/已办事项: types 为业务类型, busId 为业务记录id, times 为时间戳
 */
public class TodoEntity {

    private String types;
    private String busId;
    private String content;
    /**
     * This is a boxed Long, so a missing timestamp stays null, and unboxing it to a long throws.
     */
    private Long times;

    public String getTypes() {
        return types;
    }

    public String getBusId() {
        return busId;
    }

    public String getContent() {
        return content;
    }

    public Long getTimes() {
        return times;
    }
}
