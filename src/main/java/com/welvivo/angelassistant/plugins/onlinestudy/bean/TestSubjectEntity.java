package com.welvivo.angelassistant.plugins.onlinestudy.bean;

import java.util.List;

/**
 * A test of a course plan (api/app/courseTestingQuestions/query), one of its questions or one
 * option of a question: the test holds questionsDtoList; a question its subject, types
 * (RADIO, CHECKBOX, JUDGMENT or ANSWER), optionScore and optionsDtoList; an option its label
 * (options), content and whether it is checked.
 */
public class TestSubjectEntity {

	private List<TestSubjectEntity> questionsDtoList;
	private String subject;
	private String types;
	private String optionScore;
	private List<TestSubjectEntity> optionsDtoList;
	private String options;
	private String content;
	private boolean checked;

	public List<TestSubjectEntity> getQuestionsDtoList() {
		return questionsDtoList;
	}

	public String getSubject() {
		return subject;
	}

	public String getTypes() {
		return types;
	}

	public String getOptionScore() {
		return optionScore;
	}

	public List<TestSubjectEntity> getOptionsDtoList() {
		return optionsDtoList;
	}

	public String getOptions() {
		return options;
	}

	public String getContent() {
		return content;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
