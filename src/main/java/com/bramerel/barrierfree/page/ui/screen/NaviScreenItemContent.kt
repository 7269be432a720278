/*
 * Builds the content for one navigation instruction row of a lazy list. The row is checked against
 * its neighbours in instructionList: whether the previous entry was a ramp or steps, whether this
 * one is a ramp or steps within 3 m, and whether the next one is. A short ramp or steps row is
 * folded into a "beware of" line on the row before it. Any other row shows its main text, an
 * optional caption and reminders, then a divider.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.common.DividerItem
import com.bramerel.barrierfree.page.ui.theme.divider
import com.bramerel.barrierfree.page.ui.theme.hint
import com.bramerel.barrierfree.page.utils.boxContent
import com.bramerel.barrierfree.page.utils.boxSubContentForWholeList
import com.bramerel.barrierfree.page.utils.isRamp
import com.bramerel.barrierfree.page.utils.isSteps
import com.bramerel.barrierfree.page.utils.transformCrossingSubText
import com.bramerel.barrierfree.page.utils.transformCrossingText
import com.bramerel.barrierfree.page.utils.trimAll
import com.bramerel.barrierfree.page.utils.MultiLanguageUtil
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import kotlin.jvm.internal.Ref

/**
 * The row comes from items, but its neighbours come from instructionList, which must be non-null
 * once the next-row check runs.
 */
internal fun naviScreenItemContent(
    items: List<InstructionDto>,
    context: Ref.ObjectRef<Context>,
    instructionList: List<InstructionDto>?,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val instruction = items[index]
    val crossingText = instruction.text.transformCrossingText(context.element)
    var isDestination_beforeRampOrSteps = 0
    if (index > 0) {
        // When the previous entry is missing, null text is passed on to isRamp and isSteps
        // unchanged.
        val text = instructionList?.get(index - 1)?.text
        isDestination_beforeRampOrSteps = if (isRamp(text, context.element) || isSteps(text, context.element)) {
            1
        } else {
            0
        }
    }

    val isDestination_rampOrSteps =
        instruction.distance.toDouble() <= 3.0 && (isRamp(
            instruction.text,
            context.element,
        ) || isSteps(instruction.text, context.element))

    val isDestination_crossBefore = index < instructionList!!.size - 1 &&
        instructionList[index + 1].distance.toDouble() <= 3.0 &&
        (
            isRamp(
                instructionList[index + 1].text,
                context.element,
            ) || isSteps(instructionList[index + 1].text, context.element)
            )

    val isTicketGate = instruction.sign == 202

    // A short ramp or steps instruction is only listed on its own after another ramp or steps instruction,
    // otherwise it is announced as a warning on the instruction before it.
    if (!isDestination_rampOrSteps || isDestination_rampOrSteps && isDestination_beforeRampOrSteps != 0 || isTicketGate) {
        val builder = AnnotatedString.Builder()

        // crossingText must hold at least one part; outside English that first part goes through
        // trimAll.
        val top = crossingText[0]
        builder.boxContent(
            top.run { if (MultiLanguageUtil.isEn()) this else trimAll() },
            MaterialTheme.colors.hint,
            MaterialTheme.typography.body2,
        )
        // A second part, when present, becomes a caption line.
        if (crossingText.size > 1) {
            builder.boxSubContentForWholeList(
                crossingText[1].transformCrossingSubText(context.element),
                MaterialTheme.typography.caption,
                MaterialTheme.colors.hint,
            )
        }
        // Example: row 3 is a turn and row 4 is a ramp of 2.0 m. Row 4 is hidden, so row 3 gets
        // "beware of" with the ramp string. Ramp is tested first, so text that matches both reads
        // as ramp.
        if (isDestination_rampOrSteps.not() && isDestination_crossBefore) {
            builder.boxSubContentForWholeList(
                stringResource(
                    R.string.beware_of,
                    if (isRamp(instructionList[index + 1].text, context.element)) {
                        stringResource(R.string.ramp)
                    } else {
                        stringResource(R.string.steps)
                    },
                ),
                MaterialTheme.typography.caption,
                MaterialTheme.colors.hint,
            )
        }
        // Ticket gate rows always render, even when short, and end with this reminder.
        if (isTicketGate) {
            builder.boxSubContentForWholeList(
                stringResource(R.string.reminder_ticket_gate),
                MaterialTheme.typography.caption,
                MaterialTheme.colors.hint,
            )
        }
        Text(
            text = builder.toAnnotatedString(),
            modifier = Modifier.fillMaxWidth()
                .padding(
                    horizontal = 28.dp,
                    vertical = 16.dp,
                ),
        )
        // The divider uses the same 28 dp start inset as the text.
        DividerItem(
            color = MaterialTheme.colors.divider,
            modifier = Modifier.padding(
                start = 28.dp,
            ),
        )
    }
}
