/*
 * Holds composable lambdas that capture no outer state, so one shared instance of each can be
 * reused on every composition. ShuttleBusPageKt has two lambdas with the same body: a 200dp box
 * that centres a single-line title. SplashScreenKt has one lambda that takes a y0_2 argument,
 * which its body never reads. It stacks four texts from the top of a full-size column with 32dp
 * side padding. Each lambda calls stringResource and reads currentComposer, so it can only be
 * invoked during composition.
 */
package com.bramerel.barrierfree.page.ui.screen

import a6.t_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.page.ui.common.SingleLineText
import v1.u_2
import x.y0_2

/**
 * 页面中不捕获外部状态的 Composable Lambda 单例。
 */
object ComposableSingletons {
    
    /**
     * ShuttleBus 页面相关的 Composable Lambda 单例
     */
    object ShuttleBusPageKt {
        
        /**
         * 在 200dp 的居中方框中使用 [SingleLineText] 显示 Shuttle Bus 标题，文本居中对齐。
         */
        internal val lambda_1: @Composable () -> Unit = {
            Box(
                modifier = Modifier.size(200.dp),
                contentAlignment = Alignment.Center
            ) {
                // The text is resolved from resources on each composition, so it follows the
                // current configuration. The style starts from typography field b, and copy
                // replaces only its colour with colors.e(), keeping every other style setting. The
                // semantics block hands its receiver to u_2.c.
                SingleLineText(
                    text = stringResource(
                        com.bramerel.barrierfree.R.string.shuttle_bus_shuttle_bus
                    ),
                    modifier = Modifier.semantics { u_2.c(this) },
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.b.copy(
                        color = MaterialTheme.colors.e()
                    )
                )
            }
        }
        
        /**
         * 在 200dp 的居中方框中使用 [SingleLineText] 显示 Shuttle Bus 标题，文本居中对齐。
         */
        internal val lambda_2: @Composable () -> Unit = {
            Box(
                modifier = Modifier.size(200.dp),
                contentAlignment = Alignment.Center
            ) {
                // This produces the same output as lambda_1, but it is a separate instance, so
                // editing one does not change the other.
                SingleLineText(
                    text = stringResource(
                        com.bramerel.barrierfree.R.string.shuttle_bus_shuttle_bus
                    ),
                    modifier = Modifier.semantics { u_2.c(this) },
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.b.copy(
                        color = MaterialTheme.colors.e()
                    )
                )
            }
        }
    }
    
    /**
     * SplashScreen 页面相关的 Composable Lambda 单例
     */
    object SplashScreenKt {
        
        /**
         * 启动页内容：标题、内容、内容描述和提示文本。
         */
        internal val lambda_1: @Composable (y0_2) -> Unit = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 32.dp, end = 32.dp)
                    .semantics { u_2.c(this) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The title is the first child and has no top padding, so with Arrangement.Top it
                // sits flush under the column's top edge. Every later text adds 24dp above itself.
                // Its style comes from field a, while the three texts below use field j. All four
                // take their colour from t_2.R(currentComposer).c().
                Text(
                    text = stringResource(
                        com.bramerel.barrierfree.R.string.splash_title
                    ),
                    style = t_2.a0(currentComposer).a.copy(
                        color = t_2.R(currentComposer).c()
                    )
                )
                // The style and colour are looked up again through t_2.a0 and t_2.R with
                // currentComposer rather than taken from a shared value. They are therefore read
                // from the current composition at each call.
                Text(
                    text = stringResource(
                        com.bramerel.barrierfree.R.string.splash_content
                    ),
                    modifier = Modifier.padding(top = 24.dp),
                    style = t_2.a0(currentComposer).j.copy(
                        color = t_2.R(currentComposer).c()
                    )
                )
                // The inner stringResource call resolves sdk_name first, and its result is passed
                // as the format argument of splash_content_desc. The outer string therefore needs
                // a matching placeholder for the name to appear.
                Text(
                    text = stringResource(
                        com.bramerel.barrierfree.R.string.splash_content_desc,
                        stringResource(
                            com.bramerel.barrierfree.R.string.sdk_name
                        )
                    ),
                    modifier = Modifier.padding(top = 24.dp),
                    style = t_2.a0(currentComposer).j.copy(
                        color = t_2.R(currentComposer).c()
                    )
                )
                // This is the last child, placed below the description with the same 24dp gap and
                // the same body style.
                Text(
                    text = stringResource(
                        com.bramerel.barrierfree.R.string.splash_content_tips
                    ),
                    modifier = Modifier.padding(top = 24.dp),
                    style = t_2.a0(currentComposer).j.copy(
                        color = t_2.R(currentComposer).c()
                    )
                )
            }
        }
    }
}
