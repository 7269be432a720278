/*
 * Hosts the sample's Compose UI: a themed Scaffold whose padding is applied to a Box holding
 * NavPage, and the preview below draws the same tree. The activity registers a close listener with
 * BarrierFreeSDK in onCreate and removes it in onDestroy.
 */
package com.bramerel.mtrsample

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.Fragment
import androidx.navigation.compose.rememberNavController
import com.bramerel.barrierfree.service.BarrierFreeSDK
import com.bramerel.mtrsample.ui.NavPage
import com.bramerel.mtrsample.ui.theme.MTRSampleTheme

class MainActivity : ComponentActivity() {
    /**
     * Stored once so onDestroy removes the very object onCreate added. It finishes the activity of
     * the given fragment; requireActivity throws if that fragment is detached.
     */
    private val onCloseListener: (Fragment) -> Unit =
        { fragment -> fragment.requireActivity().finish() }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MTRSampleTheme {
                // Scaffold supplies inner padding, which the Box applies.
                Scaffold {padding->
                    Box(modifier = Modifier.padding(padding)){
                        NavPage(navHostController = rememberNavController())
                    }
                }
            }
        }

        BarrierFreeSDK.addOnCloseListener(onCloseListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        BarrierFreeSDK.removeOnCloseListener(onCloseListener)
    }

}

@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    MTRSampleTheme {
        Scaffold {padding->
            Box(modifier = Modifier.padding(padding)){
             NavPage(navHostController = rememberNavController())
            }
        }
    }
}
