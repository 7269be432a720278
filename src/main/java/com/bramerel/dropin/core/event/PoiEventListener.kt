/*
 * POI panel callbacks: close may get a null PoiInfo, directions get a DirectPoint plus venue id,
 * and sharing gets PoiInfo.
 */
package com.bramerel.dropin.core.event

import com.bramerel.dropin.core.beans.PoiInfo
import com.bramerel.dropin.core.event.base.CloseListener
import com.bramerel.dropin.core.event.base.DirectListener
import com.bramerel.dropin.core.event.base.ShareListener

interface PoiEventListener : CloseListener<PoiInfo?>, DirectListener, ShareListener<PoiInfo>
