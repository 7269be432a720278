/*
 * Draws the check point box from the original instruction list and the first check point text,
 * which is passed through trimAll unless the language is English; the box is skipped when the
 * composer allows it.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.bramerel.barrierfree.page.utils.MultiLanguageUtil
import com.bramerel.barrierfree.page.utils.trimAll
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto

// Check point box content; outside English the first check point text is trimmed
internal class NaviScreenCheckPointsContent(
    private val checkPointsOrigin: SnapshotStateList<InstructionDto>,
    private val checkPointTexts: State<List<String>>,
) : ((Composer, Int) -> Unit) {
    override fun invoke(composer: Composer, changed: Int) {
        if ((((changed and 0xb) == 2) && (composer.skipping))) {
            composer.skipToGroupEnd()
        } else {
            // Only index 0 of checkPointTexts is read, so that list must hold at least one entry
            // when this runs.
            CheckPointBox(checkPointsOrigin, if (MultiLanguageUtil.isEn()) checkPointTexts.value[0] else trimAll(checkPointTexts.value[0]), composer, 6)
        }
    }
}
