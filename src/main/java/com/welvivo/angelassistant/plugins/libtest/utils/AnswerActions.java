package com.welvivo.angelassistant.plugins.libtest.utils;

/**
 * 答题广播: the actions that the option adapters send and the practice screen receives, and the
 * option letters. A right answer moves on to the next question; a wrong one shows the answer.
 */
public class AnswerActions {

	public static final String ACTION_ANSWERED = "com.welvivo.libtest.ANSWERED";
	public static final String ACTION_ANSWER_RIGHT = ACTION_ANSWERED;
	public static final String ACTION_SHOW_ANSWER = "com.welvivo.libtest.SHOW_ANSWER";
	public static final String ACTION_ANSWER_WRONG = ACTION_SHOW_ANSWER;

	public static final String[] LETTERS = OptionUtils.LETTERS;
}
