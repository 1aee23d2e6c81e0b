package com.welvivo.angelassistant.plugins.exam.bean;

import java.io.Serializable;

/**
 * One option of an exam question as the answer screens show it: its text, the order of the
 * question it belongs to (the key of the answers in AppUtils.answers) and whether it is checked.
 */
public class ExamSign implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content; // 选项内容
	private int tmId; // 所属试题的顺序
	private boolean checked; // 是否选中

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getTmId() {
		return tmId;
	}

	public void setTmId(int tmId) {
		this.tmId = tmId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return "ExamSign [content=" + content + ", tmId=" + tmId + ", checked=" + checked + "]";
	}
}
