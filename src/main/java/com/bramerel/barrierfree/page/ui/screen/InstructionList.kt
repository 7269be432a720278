/*
 * Fills a lazy column with one InstructionText per entry of showList, looked up by index. The
 * first entry is shown plain, and each later entry gets a step-numbered spoken description.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.bramerel.barrierfree.R
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto

internal class InstructionList(
    val showList: List<InstructionDto>
) : (LazyListScope) -> Unit {

    override fun invoke(LazyColumn: LazyListScope) {
        val list = showList
        // No key is passed, so items are identified by position, and every index gets a null
        // content type.
        LazyColumn.items(
            list.size,
            null,
            { index ->
                list[index]
                null
            }
        ) { index ->
            val instructionDto = list[index]
            // Index 0 gets no step label, so numbering starts at the second entry: index 1 reads
            // as step 1.
            if (index == 0) {
                InstructionText(instructionDto.text)
            } else {
                // Later steps are announced with their step number
                val step = stringResource(R.string.step_x, index)
                InstructionText(
                    instructionDto.text,
                    Modifier.semantics(mergeDescendants = false) {
                        // The spoken text puts the step label before the instruction text.
                        contentDescription = "$step ${instructionDto?.text}"
                    }
                )
            }
        }
    }
}
