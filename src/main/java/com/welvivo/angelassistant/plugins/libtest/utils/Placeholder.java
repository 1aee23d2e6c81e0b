/*
 * Declares an empty class with no fields or methods.
 */
package com.welvivo.angelassistant.plugins.libtest.utils;

public class Placeholder {
}
