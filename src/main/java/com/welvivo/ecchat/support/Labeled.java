/*
 * Implemented by any type that can supply a text label.
 */
package com.welvivo.ecchat.support;

public interface Labeled {
	String getLabel();
}
