/*
 * Builds the restrooms bottom bar. It hands model and a selection handler to
 * BottomButtonBarKt.NormalBottomBar, and keeps one RestroomsBottomBarSelect across calls until a
 * tracked input changes.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.bramerel.barrierfree.page.ui.common.BottomButtonBarKt
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

internal class RestroomsBottomBar(
    private val model: MainActivityViewModel,
    private val isLoadMapView: MutableState<Boolean>,
    private val isShowMapView: MutableState<Boolean>,
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val dirty: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // 0xb keeps the values 1, 2 and 8 of changed. When the result is 2 and composer.u() is
        // true, composer.C() runs instead of the bar.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.C()
        } else {
            composer.f(1618982084)
            val invalid = composer.Q(isLoadMapView) or composer.Q(isShowMapView) or composer.Q(
                bottomBarSelectIndex
            )
            var onSelect = composer.g()
            // A new handler is built when any of the three Q results is true or when g() returned
            // Composer.a_2.b. Otherwise the object from g() is reused as it is.
            if (invalid || onSelect == Composer.a_2.b) {
                onSelect = RestroomsBottomBarSelect(
                    bottomBarSelectIndex,
                    isLoadMapView,
                    isShowMapView
                )
                composer.I(onSelect)
            }
            composer.M()
            BottomButtonBarKt.NormalBottomBar(
                model,
                false,
                false,
                onSelect as (Int) -> Unit,
                composer,
                8,
                6
            )
        }
    }
}
