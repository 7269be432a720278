/*
 * Navigation callbacks are close only; EventDispatcher always passes null to it.
 */
package com.bramerel.dropin.core.event

import com.bramerel.dropin.core.event.base.CloseListener

interface NavigationEventListener : CloseListener<Any?>
