/*
 * Builds the rows of a place's detail screen: address, phone, description, email, opening hours,
 * service hours, special hours and website. Most public composables draw nothing when their input
 * is null or not recognised. Otherwise they hand an icon, a main text and an optional extra slot
 * to the private InfoTemplate, which lays them out and adds spacing and a divider. Raw hours
 * strings of the form "Mo-Tu 19:00-24:00;Fr,Sa 13:00-24:00" are turned into localized text through
 * getDisplayDay, getDayMap and getDisplayHour. The phone and website rows launch system intents
 * through the Context captured during composition.
 */
package com.bramerel.dropin.core.ui.components

import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asComposeColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.bramerel.dropin.R
import com.bramerel.dropin.core.data.remote.model.ServiceHours
import com.bramerel.dropin.core.data.remote.model.SpecialHours
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.utils.logD

/**
 * Shows nothing when address is null. The distance line, with a direction icon and a metre suffix
 * (350 becomes "350m"), appears only when distance is non-null. The row is clickable only if the
 * caller passes onClick.
 */
@Composable
fun Address(
    address: String?,
    distance: Int?,
    onClick: (() -> Unit)? = null
) {
    address?.let {
        InfoTemplate(
            iconPainter = painterResource(id = R.drawable.icon_address),
            text = address,
            onClick = onClick,
            extraContent = {
                distance?.let {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            painter = painterResource(id = R.drawable.icon_right_direction),
                            contentDescription = ""
                        )
                        Text(
                            text = "${it}m",
                            style = DropInTheme.textStyles.caption2(DropInTextStyles.Weight.Regular),
                            color = DropInTheme.colors.commonTextColor,
                        )
                    }
                }
            },
        )
    }
}

@Composable
fun Contact(phone: String?) {
    // The Context is read here because LocalContext can only be read during composition, while the
    // click lambda runs later. ACTION_DIAL opens the dialer with the number filled in and does not
    // place the call.
    val context = LocalContext.current
    phone?.let {
        InfoTemplate(
            iconPainter = painterResource(id = R.drawable.icon_contact),
            text = phone,
            onClick = {
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            },
        )
    }
}

@Composable
fun Description(description: String?) {
    // A null description returns early, so no padding or spacer is emitted.
    description ?: return
    Column(modifier = Modifier.padding(vertical = mainVerticalPadding)) {
        // Starts as true, so the first layout uses the three-line limit. onTextLayout then
        // replaces it with whether the text really overflowed, so short text hides the button
        // after that first layout. remember has no key, so the state stays when a different
        // description is shown at the same position.
        var isShowMoreButton by remember { mutableStateOf(true) }

        Text(
            text = description,
            modifier = Modifier.animateContentSize(),
            color = DropInTheme.colors.commonTextColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (!isShowMoreButton) Int.MAX_VALUE else 3,
            style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Regular),
            onTextLayout = {
                isShowMoreButton = it.hasVisualOverflow
            }
        )
        Spacer(modifier = Modifier.height(5.dp))
        AnimatedVisibility(visible = isShowMoreButton) {
            // Setting the flag to false lifts the line limit, which animateContentSize animates,
            // and hides the button. The expanded text no longer overflows, so onTextLayout keeps
            // the flag false.
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.clickable {
                isShowMoreButton = false
            }) {
                Text(
                    text = stringResource(R.string.text_show_more),
                    style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Regular),
                    color = DropInTheme.colors.subTitleTextColor
                )
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    imageVector = Icons.Filled.ArrowDropDown,
                    contentDescription = "",
                    tint = DropInTheme.colors.subTitleTextColor
                )
            }
        }
    }
}

@Composable
fun Email(email: String?) {
    // Email gets no onClick, so this row is plain text with no click behaviour.
    email?.let {
        InfoTemplate(
            iconPainter = painterResource(id = R.drawable.icon_email),
            text = email,
        )
    }
}

/**
 * @param onClick 文本点击事件
 */
@Composable
private fun InfoTemplate(
    iconPainter: Painter,
    text: String,
    onClick: (() -> Unit)? = null,
    extraContent: @Composable (() -> Unit)? = null,
) {
    // 是否有点击事件
    var rowModifier = Modifier
        .fillMaxWidth()
        .padding(vertical = mainVerticalPadding)
    // The click modifier is added only when there is an action, so rows without one get no ripple
    // and no click semantics.
    if (onClick != null) {
        rowModifier = rowModifier.clickable { onClick() }
    }
    Column(modifier = rowModifier) {
        // The 20dp spacers above and below add to mainVerticalPadding, and the divider closes each
        // row.
        Spacer(modifier = Modifier.height(20.dp))
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            val (icon, mainText, extra) = createRefs()
            // Turns the theme color into a platform filter with SRC_IN, so the drawable keeps its
            // shape and alpha but takes the theme color. BlendModeColorFilter exists only from API
            // 29 (Q), so older devices use the PorterDuff equivalent.
            val colorFilter: ColorFilter = DropInTheme.colors.detailIconColor.run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    BlendModeColorFilter(this.toArgb(), BlendMode.SRC_IN)
                } else {
                    PorterDuffColorFilter(this.toArgb(), PorterDuff.Mode.SRC_IN)
                }
            }
            Image(
                modifier = Modifier
                    .size(20.dp)
                    .constrainAs(icon) {
                        start.linkTo(parent.start)
                        // The icon is pinned to the top of the main text rather than centred, so
                        // it stays beside the first line when the text wraps. It sits 10dp before
                        // the text.
                        top.linkTo(mainText.top)
                        end.linkTo(mainText.start, margin = 10.dp)
                    },
                painter = iconPainter,
                contentDescription = "",
                colorFilter = colorFilter.asComposeColorFilter(),
            )
            // Fills the width between the icon and the parent end. Its bottom links to the extra
            // box's top, which chains the two vertically below the icon.
            Text(
                modifier = Modifier.constrainAs(mainText) {
                    top.linkTo(parent.top)
                    start.linkTo(icon.end)
                    end.linkTo(parent.end)
                    bottom.linkTo(extra.top)
                    width = Dimension.fillToConstraints
                },
                text = text,
                color = DropInTheme.colors.commonTextColor,
                lineHeight = 23.sp,
                style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Regular)
            )
            // Starts at mainText's start, so extra content lines up with the text and not the
            // icon. When extraContent is null the box stays empty.
            Box(modifier = Modifier.constrainAs(extra) {
                top.linkTo(mainText.bottom)
                start.linkTo(mainText.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
            }) {
                extraContent?.invoke()
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        MyDivider()
    }
}

@Composable
fun OpeningHour(hours: String?, isOpen: Boolean? = null) {
    hours ?: return
    // 把 Mo-Tu 19:00-24:00;Fr,Sa 13:00-24:00;Su 13:00-15:00 -》 周一到周二 19:00-24:00
    val timeList = hours.split(";").map { it.trim() }
    val result = StringBuilder()
    // If "24/7" appears anywhere in the string, the whole output becomes the always-open text and
    // every other block is ignored.
    if (hours.contains("24/7")) {
        result.append(stringResource(R.string.always_open))
    } else {
        // Each block is expected as "days hours" with a single space between them. For example,
        // "Fr,Sa 13:00-24:00" gives ["Fr,Sa", "13:00-24:00"]. The day part goes through
        // getDisplayDay and the hour part through getDisplayHour, and both fill
        // opening_hours_template. A newline separates blocks but is not added after the last one.
        timeList.forEachIndexed { index, hourBlock ->
            val hourList = hourBlock.split(" ")
            val day = getDisplayDay(hourList[0])
            val shopHours = getDisplayHour(hourList[1])
            result.append(
                stringResource(R.string.opening_hours_template, day, shopHours)
            )
            if (index != timeList.lastIndex) {
                result.append("\n")
            }
        }
    }
    val actualHours = result.toString()
    InfoTemplate(
        iconPainter = painterResource(id = R.drawable.icon_opening_hour),
        text = actualHours,
        extraContent = {
            OpenAndDistanceRow(isOpen, null)
        },
    )
}

/**
 * Maps the category key to an icon and a title. Any category outside the listed keys returns
 * before InfoTemplate, so nothing is drawn.
 */
@Composable
fun ServiceHours(serviceHours: ServiceHours) {
    val iconId: Int
    val titleId: String
    // Both vals are left uninitialised and assigned in every branch. Because the else branch
    // returns, the compiler sees them as definitely assigned below. titleId receives the resolved
    // title text, not a resource id.
    when (serviceHours.category) {
        "servicehours.drive_through" -> {
            iconId = R.drawable.icon_service_hours_drive_through
            titleId = stringResource(R.string.service_hours_drive_through)
        }

        "servicehours.retail.pharmacy_hours" -> {
            iconId = R.drawable.icon_service_hours_pharmacy
            titleId = stringResource(R.string.service_hours_pharmacy)
        }

        "servicehours.curbside_pickup" -> {
            iconId = R.drawable.icon_service_hours_curbside_pickup
            titleId = stringResource(R.string.service_hours_curbside_pickup)
        }

        "servicehours.delivery_service" -> {
            iconId = R.drawable.icon_service_hours_delivery
            titleId = stringResource(R.string.service_hours_delivery)
        }

        "servicehours.special_seniorhours" -> {
            iconId = R.drawable.icon_service_hours_senior_special_service
            titleId = stringResource(R.string.service_hours_senior_special_service)
        }

        "servicehours.dining.food_services.takeout_hours" -> {
            iconId = R.drawable.icon_service_hours_takeaway
            titleId = stringResource(R.string.service_hours_takeaway)
        }

        "servicehours.financialinstitutes.bank_services.atmhours" -> {
            iconId = R.drawable.icon_service_hours_atm
            titleId = stringResource(R.string.service_hours_atm)
        }

        "servicehours.retail.photoshop_hours" -> {
            iconId = R.drawable.icon_service_hours_photo_processing
            titleId = stringResource(R.string.service_hours_photo)
        }

        else -> {
            return
        }
    }
    InfoTemplate(
        iconPainter = painterResource(id = iconId),
        text = titleId,
        extraContent = {
            Column(modifier = Modifier.fillMaxWidth()) {
                // 把 Fr,Sa 13:00-24:00 -》 周五到周六 13:00-24:00
                val (day, hour) = serviceHours.hours.split(" ")
                // The day part is the text before the first space of serviceHours.hours and goes
                // through getDisplayDay. The time part is shown as is, without getDisplayHour, so
                // an "off" value is not translated here. The phone follows on its own line.
                Text(
                    text = "${getDisplayDay(day)} $hour",
                    color = DropInTheme.colors.commonTextColor,
                    style = DropInTheme.textStyles.body(DropInTextStyles.Weight.Regular)
                )
                Text(
                    text = serviceHours.phone,
                    color = DropInTheme.colors.commonTextColor,
                    style = DropInTheme.textStyles.body(DropInTextStyles.Weight.Regular)
                )
            }
        }
    )
}

@Composable
fun SpecialHours(hours: SpecialHours?) {
    // Null special hours draw no row at all.
    hours ?: return
    // Dates are expected as year-month-day. The month at index 1 is looked up in the two-digit,
    // zero-padded months map, and the day at index 2 is passed unchanged. For example, 2021-12-24
    // to 2022-01-05 fills special_hours_template with "24", Dec, "05", Jan and the hours text.
    InfoTemplate(
        iconPainter = painterResource(id = R.drawable.icon_special_hours),
        text = stringResource(R.string.special_hours),
        extraContent = {
            val months = mapOf(
                "01" to R.string.month_jan,
                "02" to R.string.month_feb,
                "03" to R.string.month_mar,
                "04" to R.string.month_apr,
                "05" to R.string.month_may,
                "06" to R.string.month_jun,
                "07" to R.string.month_jul,
                "08" to R.string.month_aug,
                "09" to R.string.month_sep,
                "10" to R.string.month_oct,
                "11" to R.string.month_nov,
                "12" to R.string.month_dec,
            )
            val dateFromList = hours.startDate.split("-")
            val dateToList = hours.endDate.split("-")
            Text(
                // 2021-12-24 -》 24th Dec - 5th, Jan 10:00-12:00, 14:30-16:30
                text = stringResource(
                                R.string.special_hours_template,
                                dateFromList[2],
                                stringResource(months[dateFromList[1]]!!),
                                dateToList[2],
                                stringResource(months[dateToList[1]]!!),
                                hours.hours,
                            ),
                color = DropInTheme.colors.commonTextColor,
                style = DropInTheme.textStyles.body(DropInTextStyles.Weight.Regular)
            )
        }
    )
}

@Composable
fun Website(
    website: String?
) {
    val context = LocalContext.current
    // The website text is shown as given, and a tap hands the same string to ACTION_VIEW for
    // whatever app handles the URI.
    website?.let {
        InfoTemplate(
            iconPainter = painterResource(id = R.drawable.icon_website),
            text = it,
            onClick = {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(website)))
            },
        )
    }
}

/**
 * Marked composable because stringResource only works during composition. Maps the two-letter day
 * codes and "PH" to localized names. It builds a new map on every call, and getDisplayDay calls it
 * once per token.
 */
@Composable
fun getDayMap(): Map<String, String> {
    return mapOf(
              "Mo" to stringResource(R.string.day_mo),
              "Tu" to stringResource(R.string.day_tu),
              "We" to stringResource(R.string.day_we),
              "Th" to stringResource(R.string.day_th),
              "Fr" to stringResource(R.string.day_fr),
              "Sa" to stringResource(R.string.day_sa),
              "Su" to stringResource(R.string.day_su),
              "PH" to stringResource(R.string.day_ph),
          )
}

// Mo-Tu -》 周一到周二，Fr,Sa -》 周五和周六， Su -》 周日
@Composable
private fun getDisplayDay(day: String): String {
    "getDisplayDay $day".logD()
    // Splits on commas, and each piece is either a single day or a dash range. For example,
    // "Mo-We,Fr" becomes the range template filled with Monday and Wednesday, followed by Friday's
    // name.
    val displayParts = day.split(",").map {
        "split by , :$it".logD()
        if (it.contains("-")) {
            // 表示是以 - 连接
            val rangeString = mutableListOf<String>()
            it.split("-").forEach {
                "split by - :$it".logD()
                // Every range endpoint must be a key of getDayMap. Only the first two endpoints
                // are used by the range template.
                rangeString.add(getDayMap()[it]!!)
            }
            stringResource(R.string.opening_hours_range_template, rangeString[0], rangeString[1])
        } else {
            // 没有 - ，则是以 , 连接
            getDayMap()[it]
        }
    }
    // The pieces are joined with a bare comma and no space.
    return displayParts.joinToString(",")
}

@Composable
private fun getDisplayHour(hour: String): String {
    // Any hours text containing "off" is replaced by the localized closed text. Anything else,
    // such as "19:00-24:00", is returned unchanged.
    return if (hour.contains("off")) {
        stringResource(R.string.opening_hours_off)
    } else {
        hour
    }
}
