package com.bramerel.dropin.core.event

import com.bramerel.dropin.core.beans.BuildingInfo
import com.bramerel.dropin.core.event.base.CloseListener
import com.bramerel.dropin.core.event.base.DirectListener
import com.bramerel.dropin.core.event.base.GoToSearchListener
import com.bramerel.dropin.core.event.base.ShareListener
import com.bramerel.dropin.core.event.base.ShopClickListener

/**
 * onClose receives null when the dispatcher is given no building; onDirect receives the building's
 * venue id.
 */
interface BuildingEventListener : ShopClickListener, GoToSearchListener, DirectListener,
    CloseListener<BuildingInfo?>, ShareListener<BuildingInfo>
