/*
 * Collects the navi screen state and draws CurrentActionBox with it, unless the composer may skip
 * this group. Each State is read inside invoke, so Compose redraws this content when any of them
 * changes. The sub-text callback is kept in a remembered slot so it survives redraws.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.utils.MultiLanguageUtil
import com.bramerel.barrierfree.page.utils.transformCrossingText
import com.bramerel.barrierfree.page.utils.trimAll
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import com.bramerel.map.mapxusmap.positioning.IndoorLocation

// Current action box content of the navi screen
internal class NaviScreenCurrentActionContent(
    private val context: Context,
    private val mainActivityViewModel: MainActivityViewModel,
    private val currenActionSubText: MutableState<String>,
    private val currentActionFocus: FocusRequester,
    private val poiItem: PoiItem,
    private val currenActionText: State<String?>,
    private val haveArrived: MutableState<Boolean>,
    private val naviInstructions: MutableState<List<InstructionDto>?>,
    private val isFirstInstruction: State<Boolean>,
    private val indoorLocation: MutableState<IndoorLocation>,
    private val indoorBuildingInfo: MutableState<IndoorBuildingInfo>,
) : ((Composer, Int) -> Unit) {
    override fun invoke(composer: Composer, changed: Int) {
        if ((((changed and 0xb) == 2) && (composer.skipping))) {
            composer.skipToGroupEnd()
        } else {
            // The first entry of transformCrossingText's result becomes the action text; outside
            // English it is also passed through trimAll.
            val currentAction = if (MultiLanguageUtil.isEn()) {
                transformCrossingText(currenActionText.value, context)[0]
            } else {
                trimAll(transformCrossingText(currenActionText.value, context)[0])
            }
            val arrived = haveArrived.value
            // The upcoming instruction is the second one, if there is one
            val upcomingNavi: InstructionDto? = if (!naviInstructions.value.isNullOrEmpty()) {
                // With a list of size 3 this gives the entry at index 1; with size 1, an empty
                // list or null it gives null, so the box gets no upcoming step.
                if ((naviInstructions.value?.size ?: 0) > 1) naviInstructions.value!![1] else null
            } else {
                null
            }
            val firstInstruction = isFirstInstruction.value
            val location = indoorLocation.value
            val buildingInfo = indoorBuildingInfo.value
            // remember(currenActionSubText) { NaviScreenCurrenActionSubTextSetter(currenActionSubText) }
            composer.startReplaceableGroup(1157296644)
            val subTextChanged = composer.changed(currenActionSubText)
            var subTextSetter = composer.rememberedValue()
            // Composer.Empty means nothing is stored yet; otherwise a new setter is built only
            // when currenActionSubText is a different state object, so the box keeps the same
            // callback across redraws.
            if (subTextChanged || subTextSetter === Composer.Empty) {
                subTextSetter = NaviScreenCurrenActionSubTextSetter(currenActionSubText)
                composer.updateRememberedValue(subTextSetter)
            }
            // This must pair with the startReplaceableGroup above so the group structure stays
            // balanced.
            composer.endReplaceableGroup()
            // The setter writes into currenActionSubText, so text reported by the box lands in
            // that state.
            CurrentActionBox(mainActivityViewModel, currentAction, subTextSetter as (String) -> Unit, upcomingNavi, arrived, currentActionFocus, firstInstruction, location, buildingInfo, poiItem, composer, IndoorLocation.`$stable` shl 21 or 0x48001008)
        }
    }
}
