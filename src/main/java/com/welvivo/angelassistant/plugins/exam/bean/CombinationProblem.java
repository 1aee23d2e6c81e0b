/*
 * Declares an empty serializable type with no fields or behaviour.
 */
package com.welvivo.angelassistant.plugins.exam.bean;

import java.io.Serializable;

public class CombinationProblem implements Serializable {
}
