package com.bramerel.barrierfree.page.data

/**
 * This log tag is file-private and visible only within this file.
 */
private const val TAG = "MainActivityRepository"
