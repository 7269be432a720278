/*
 * Callback interface that receives the Fragment being closed.
 */
package com.bramerel.barrierfree.api

import androidx.fragment.app.Fragment

public interface OnCloseListener {
    public fun onClose(fragment: Fragment)
}
