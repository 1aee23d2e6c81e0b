package com.welvivo.angelassistant.plugins.libtest.utils;

/**
 * 选项工具: the option letters, by option index (option 0 is A).
 */
public class OptionUtils {

	public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G"};
}
