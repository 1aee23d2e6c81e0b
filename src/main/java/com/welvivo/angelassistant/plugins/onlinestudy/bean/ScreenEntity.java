package com.welvivo.angelassistant.plugins.onlinestudy.bean;

/**
 * A filter entry of the electronic material screen.
 */
public class ScreenEntity {

}
