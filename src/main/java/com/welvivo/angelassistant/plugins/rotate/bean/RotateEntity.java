package com.welvivo.angelassistant.plugins.rotate.bean;

import java.io.Serializable;

/**
 * One rotation in a trainee's list (StudentInfoEntity); nothing reads its fields.
 */
public class RotateEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
