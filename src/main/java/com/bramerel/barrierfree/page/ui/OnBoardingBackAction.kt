/*
 * A callable action that navigates up one level in the given NavController when invoked.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavController

/**
 * 返回上一页的操作
 */
internal class OnBoardingBackAction(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
