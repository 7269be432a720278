package com.bramerel.dropin.core.event

import com.bramerel.dropin.core.event.base.CloseListener
import com.bramerel.dropin.core.event.base.DirectListener

/**
 * onDirect receives the shared point and its venue id ("" when none); onClose the building id of
 * the shared location, if any.
 */
interface ShareLocationEventListener : DirectListener, CloseListener<String?>
