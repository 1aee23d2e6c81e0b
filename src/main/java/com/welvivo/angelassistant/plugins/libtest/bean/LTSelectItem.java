/*
 * Holds one answer option of a question-bank exercise: the text shown, the option label, its
 * position and whether the user has checked it. Instances are plain serializable value holders
 * with no logic beyond accessors and a debug string.
 */
package com.welvivo.angelassistant.plugins.libtest.bean;

import java.io.Serializable;

/**
 * @类描述：题库练习的选项类<br>
 */
public class LTSelectItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String itemContent;    //显示内容
    private String itemTaget;      //选项
    private int itemPosition;
    private boolean isChecked;


    public LTSelectItem() {
    }

    /**
     * Builds an option from its text, label and position, leaving isChecked at its default of
     * false until setChecked is called.
     */
    public LTSelectItem(String itemContent, String itemTaget,
                        int itemPosition) {
        this.itemContent = itemContent;
        this.itemTaget = itemTaget;
        this.itemPosition = itemPosition;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public String getItemTaget() {
        return itemTaget;
    }

    public void setItemTaget(String itemTaget) {
        this.itemTaget = itemTaget;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public String toString() {
        // Debug text only: isChecked is not included, and the itemCount label is printed with no
        // value after it.
        return "SubjectChoiceItem [itemContent=" + itemContent + ", itemTaget="
                + itemTaget + ", itemPosition="
                + itemPosition + ", itemCount=]";
    }

}
