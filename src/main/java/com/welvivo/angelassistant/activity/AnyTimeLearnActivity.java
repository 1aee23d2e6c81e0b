package com.welvivo.angelassistant.activity;

/**
 * 随时学: one of the main screens on which BaseActivity.onKeyDown takes back twice as exit. The
 * first commit names only its class; nothing starts it and nothing says what it shows.
 */
public class AnyTimeLearnActivity extends BaseActivity {
}
