/*
 * No-argument callback class whose every call runs the wrapped back lambda.
 */
package com.bramerel.barrierfree.page.ui.screen

internal class BackCallback(
    private val back: () -> Unit,
) : () -> Unit {
    override fun invoke() = back.invoke()
}
