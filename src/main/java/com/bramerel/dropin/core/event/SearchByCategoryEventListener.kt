/*
 * Category search callbacks: a clicked SearchResult, and close, which the dispatcher calls with
 * null.
 */
package com.bramerel.dropin.core.event

import com.bramerel.dropin.core.event.base.CloseListener
import com.bramerel.dropin.core.event.base.SearchResultListener

interface SearchByCategoryEventListener : CloseListener<Any?>, SearchResultListener
