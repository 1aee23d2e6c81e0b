/*
 * Contract for an object whose running work can be stopped on request by calling abort.
 */
package com.welvivo.angelassistant.utils;

public interface Abortable {
	public void abort();
}
