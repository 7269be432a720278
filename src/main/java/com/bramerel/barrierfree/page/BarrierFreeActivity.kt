/*
 * Hosting activity: on every onCreate, including recreation, it inflates its layout and commits a
 * new BarrierFreeFragment into the container, replacing any fragment there.
 */
package com.bramerel.barrierfree.page

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bramerel.barrierfree.R

class BarrierFreeActivity : AppCompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_barrier_free)
        val fragment = BarrierFreeFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }
}
