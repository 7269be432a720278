/*
 * Shows a search input whose text is owned by the caller: searchQuery flows in, and edits, the
 * search key, clear taps, surface clicks and focus changes flow back out through callbacks. The
 * only local state is whether the field has focus, which picks the border colour. The decoration
 * lambda of BasicTextField places the editable text between a search icon and a clear icon, with a
 * placeholder under it while the query is empty. Because enabled defaults to false, a default bar
 * cannot be edited, and the surface click is its main input.
 */
package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.bramerel.dropin.R
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme

@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    searchQuery: String = "",
    placeHolder: String = stringResource(R.string.search),
    enabled: Boolean = false,
    onNewValueChange: (String) -> Unit = {},
    onSearch: ((KeyboardActionScope) -> Unit)? = null,
    onClear: () -> Unit = {},
    onSearchBarClick: () -> Unit = {},
    onFocusChange: (FocusState) -> Unit = {},
) {
    // Remembered so focus survives recompositions; starts false and only affects the border
    // colour.
    var isFocused by remember { mutableStateOf(false) }

    // The surface fixes the height at 50dp and sends taps on it to onSearchBarClick.
    Surface(
        modifier
            .height(50.dp)
            .clickable(onClick = onSearchBarClick),
        shape = DropInTheme.shapes.searchBarShape,
    ) {
        // The new text is only passed to onNewValueChange and never stored here, so unless the
        // caller updates searchQuery, typed characters vanish on the next recomposition. A null
        // onSearch leaves the search key with the field's default handling.
        BasicTextField(
            value = searchQuery,
            onValueChange = onNewValueChange,
            modifier = Modifier
                .background(DropInTheme.colors.inputBgColor)
                .border(
                    width = 1.dp,
                    color = if (isFocused) DropInTheme.colors.inputBorderFocusColor else DropInTheme.colors.inputBorderColor,
                    shape = DropInTheme.shapes.searchBarShape,
                )
                .onFocusChanged {
                    // Set before forwarding, so the border colour changes in the same frame the
                    // caller hears about the focus change.
                    isFocused = it.isFocused
                    onFocusChange(it)
                },
            textStyle = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Regular),
            enabled = enabled,
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(
                onSearch = onSearch
            ),
        ) {
            // The decoration row gives padding and vertical centring to the icons and text.
            Row(
                modifier = Modifier.padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = null,
                    tint = DropInTheme.colors.inputIconColor
                )
                Spacer(modifier = Modifier.width(6.dp))
                // Weight 1f gives the text area all width left over, which pins the clear icon to
                // the end.
                Box(modifier = Modifier.weight(1f)) {
                    // The placeholder sits in the same box beneath the inner field and goes away
                    // once the query holds any character, such as "a".
                    if (searchQuery.isEmpty()) {
                        Text(
                            text = placeHolder,
                            color = DropInTheme.colors.placeHolderColor,
                            style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Regular)
                        )
                    }
                    // The inner text field supplied by BasicTextField must be placed once within
                    // the decoration.
                    it()
                }
                // Shown only while there is text; onClear does not empty the field itself, so the
                // caller must set searchQuery back to "".
                if (searchQuery.isNotEmpty()) {
                    Icon(
                        painter = painterResource(id = R.drawable.icon_clear),
                        contentDescription = null,
                        modifier = Modifier.clickable { onClear() },
                        tint = DropInTheme.colors.inputIconColor
                    )
                }
            }
        }
    }
}
