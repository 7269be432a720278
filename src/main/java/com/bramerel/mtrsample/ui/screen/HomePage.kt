/*
 * Builds the Compose home screen where the user picks a travel mode and a language, then taps a
 * start button. On first composition it creates a fixed barrier-free Theme, and a LaunchedEffect
 * hands that theme and the starting language to the object returned by BFConfig.getConfig(). The
 * two incoming values only seed local state. Each option tap updates that state, which recolours
 * the selected tile, and then reports the new value through onVisuallyImpaired or onLanguage.
 * Starting is left entirely to onStart in the bottom bar.
 */
package com.bramerel.mtrsample.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bramerel.barrierfree.service.BFConfig
import com.bramerel.barrierfree.service.Language
import com.bramerel.barrierfree.service.Theme
import com.bramerel.mtrsample.R
import com.bramerel.mtrsample.ui.theme.Blue
import com.bramerel.mtrsample.ui.theme.BlueLight
import com.bramerel.mtrsample.ui.theme.Grey

// Home screen showing settings for language, visual impairment mode, and project statement.
@Composable
fun HomePage(
    isVisuallyImpaired: Boolean,
    language: Language,
    onVisuallyImpaired: (Boolean) -> Unit,
    onLanguage: (Language) -> Unit,
    onStart: () -> Unit,
) {
    // getConfig() is called once and kept across recompositions by remember, so the LaunchedEffect
    // below configures the object obtained on first composition.
    val config = remember { BFConfig.getConfig() }

    // The theme is built once and held in state that nothing in this function writes, so every
    // recomposition sees the same Theme instance. The first four colour values are positional
    // Theme.Colors arguments, and the five sizes fill Theme.FontSize in its declared parameter
    // order.
    val theme by remember {
        mutableStateOf(
            Theme(
                colors = Theme.Colors(
                    0xFF004599,
                    0xFF004599,
                    0xFF2073EC,
                    0xFFE2EDFA,
                    background = 0xFFFEC647,
                    hotspot = 0xFF7EDF56,
                    onInfo = 0xFF000000,
                    error2 = 0xFF000000,
                    onWarning = 0xFF696969,
                ),
                fonts = Theme.Fonts(
                    fontSize = Theme.FontSize(32f, 32f, 24f, 18f, 15f)
                ),
            )
        )
    }
    // Seeded from the language parameter on first composition only. Because remember has no key, a
    // later, different language argument does not reset it; only the taps below change it.
    var selectedLanguage by remember { mutableStateOf(language) }
    // Keyed on selectedLanguage, so the derived state is rebuilt on every language change. It is
    // true only for Language.en, which means any other value, Language.zh_CN included, highlights
    // the Chinese tile.
    val isEnSelected by remember(selectedLanguage) {
        derivedStateOf { selectedLanguage == Language.en }
    }
    // Like selectedLanguage, this reads its parameter once. False highlights the
    // Sighted/Wheelchair tile and true highlights the Visually Impaired tile.
    var isVisuallyImpairedSelected by remember { mutableStateOf(isVisuallyImpaired) }

    // Keyed on Unit, this runs once when HomePage enters composition: first the theme, then the
    // language held at that moment, which is still the language parameter. Later language taps do
    // not reach config here; they go only through onLanguage.
    LaunchedEffect(Unit) {
        config.theme(theme)
        config.language(selectedLanguage)
    }

    // The bottom bar holds the start button and the credit row. Scaffold passes its inner padding
    // as it, and the body column applies that padding so its content is laid out clear of the bar.
    Scaffold(
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 40.dp, top = 24.dp, end = 40.dp, bottom = 40.dp),
            ) {
                // Full width and 56dp tall, with 24dp below it before the credit row. The click
                // goes straight to onStart with no check of the current selections.
                Button(
                    onClick = onStart,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp)
                        .height(56.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Blue),
                    content = homeStartButtonContent,
                )
                // clearAndSetSemantics with an empty block removes the text and logo from the
                // accessibility tree, so screen readers skip this credit row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .clearAndSetSemantics {},
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "Powered by",
                        modifier = Modifier.padding(horizontal = 8.dp),
                        color = Blue,
                        fontSize = 12.sp,
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_home_2),
                        contentDescription = null,
                        modifier = Modifier.size(85.dp).wrapContentHeight(),
                        contentScale = ContentScale.FillWidth,
                    )
                }
            }
        }
    ) {
        // The 40dp side padding matches the bottom bar. verticalScroll lets the statement and both
        // selectors scroll when they do not fit the height left by the bar.
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .padding(start = 40.dp, end = 40.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
        ) {
            Spacer(modifier = Modifier.weight(0.6f))
            // Every image on this screen passes a null contentDescription, so the spoken label for
            // each option comes only from the Text beside it.
            Image(
                painter = painterResource(id = R.drawable.ic_home_1),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 15.dp)
                    .fillMaxHeight()
                    .wrapContentHeight(),
                contentScale = ContentScale.FillWidth,
            )
            // After the "X" and its padding are measured, the two logos split the remaining width
            // 0.6 to 0.4. For example, with 260dp left, the first logo gets 156dp and the second
            // 104dp. FillWidth then scales each logo to its share.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 5.dp, top = 8.dp, end = 5.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_home_4),
                    contentDescription = null,
                    modifier = Modifier.weight(0.6f).wrapContentHeight(),
                    contentScale = ContentScale.FillWidth,
                )
                // A decorative separator hidden from accessibility. Its width, including 12dp
                // padding on each side, is taken out before the weighted logos are sized.
                Text(
                    text = "X",
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .clearAndSetSemantics {},
                    color = Grey,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_home_3),
                    contentDescription = null,
                    modifier = Modifier.weight(0.4f).wrapContentHeight(),
                    contentScale = ContentScale.FillWidth,
                )
            }
            Spacer(modifier = Modifier.weight(0.4f))
            // A centred 12sp statement with 24dp of space before the travel-mode selector.
            Text(
                text = "Led by Contoso Holdings, joint collaboration by Fabrikam Access, Example Society, Sample Maps, and Demo Analytics to explore an end to end accessible mobility solution.",
                modifier = Modifier.padding(bottom = 24.dp),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
            // Travel mode selection
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, Blue, RoundedCornerShape(10.dp))
                    .padding(4.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The left tile stands for not visually impaired and covers both the Sighted and
                // Wheelchair labels. It is BlueLight when chosen and white otherwise, the opposite
                // test of the right tile, so exactly one of the two is highlighted.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .height(61.dp)
                        .background(
                            color = if (isVisuallyImpairedSelected) Color.White else BlueLight,
                            shape = RoundedCornerShape(8.dp),
                        )
                        .clickable {
                            // The state is written before the callback, so the callback reads the
                            // new value. A tap here while the value is true sets it to false and
                            // calls onVisuallyImpaired(false). Tapping an already selected tile
                            // still invokes the callback with the same value.
                            isVisuallyImpairedSelected = false
                            onVisuallyImpaired.invoke(isVisuallyImpairedSelected)
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Two label rows are stacked inside one tile, and both rows select the same
                    // mode because the click sits on the outer column.
                    Column(modifier = Modifier.wrapContentSize()) {
                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_walk),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp).wrapContentHeight(),
                                contentScale = ContentScale.FillWidth,
                            )
                            Spacer(modifier = Modifier.size(6.dp))
                            Text(
                                text = "Sighted",
                                color = Blue,
                                fontSize = 13.sp,
                            )
                        }
                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.icon_wheelchair),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp).wrapContentHeight(),
                                contentScale = ContentScale.FillWidth,
                            )
                            Spacer(modifier = Modifier.size(6.dp))
                            Text(
                                text = "Wheelchair",
                                color = Blue,
                                fontSize = 13.sp,
                            )
                        }
                    }
                }
                // A 4dp gap between tiles. Both tiles have weight 1f, so they get equal widths
                // from what is left after this gap.
                Spacer(modifier = Modifier.size(4.dp))
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(61.dp)
                        .background(
                            color = if (isVisuallyImpairedSelected) BlueLight else Color.White,
                            shape = RoundedCornerShape(8.dp),
                        )
                        .clickable {
                            // Mirror of the left tile: it sets true, which moves the BlueLight
                            // highlight here, then reports true through onVisuallyImpaired.
                            isVisuallyImpairedSelected = true
                            onVisuallyImpaired.invoke(isVisuallyImpairedSelected)
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_limp),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp).wrapContentHeight(),
                        contentScale = ContentScale.FillWidth,
                    )
                    Spacer(modifier = Modifier.size(6.dp))
                    Text(
                        text = "Visually Impaired",
                        color = Blue,
                        fontSize = 13.sp,
                    )
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            // Language selection
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, Blue, RoundedCornerShape(10.dp))
                    .padding(4.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The English tile. Language tiles are 40dp tall, against 61dp for the travel-mode
                // tiles, and use the same one-of-two highlight driven by isEnSelected.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp)
                        .background(
                            color = if (isEnSelected) BlueLight else Color.White,
                            shape = RoundedCornerShape(8.dp),
                        )
                        .clickable {
                            // Setting selectedLanguage rebuilds isEnSelected through its remember
                            // key, which swaps the tile colours on recomposition. The callback
                            // then receives Language.en. This does not call config.language; that
                            // happens only in the LaunchedEffect.
                            selectedLanguage = Language.en
                            onLanguage.invoke(selectedLanguage)
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_language_en),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp).wrapContentHeight(),
                        contentScale = ContentScale.FillWidth,
                    )
                    Spacer(modifier = Modifier.size(6.dp))
                    Text(
                        text = "English",
                        color = Blue,
                        fontSize = 15.sp,
                    )
                }
                // The same 4dp gap as in the travel-mode row, keeping the two language tiles equal
                // in width.
                Spacer(modifier = Modifier.size(4.dp))
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp)
                        .background(
                            color = if (isEnSelected) Color.White else BlueLight,
                            shape = RoundedCornerShape(8.dp),
                        )
                        .clickable {
                            // Selects Language.zh_CN and reports it. isEnSelected becomes false,
                            // so this tile turns BlueLight and the English tile turns white.
                            selectedLanguage = Language.zh_CN
                            onLanguage.invoke(selectedLanguage)
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_language_zh),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp).wrapContentHeight(),
                        contentScale = ContentScale.FillWidth,
                    )
                    Spacer(modifier = Modifier.size(6.dp))
                    Text(
                        text = "Chinese",
                        color = Blue,
                        fontSize = 15.sp,
                    )
                }
            }
        }
    }
}
