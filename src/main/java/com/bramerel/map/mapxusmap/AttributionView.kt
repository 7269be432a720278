package com.bramerel.map.mapxusmap

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

class AttributionView(context: Context) : RelativeLayout(context) {

    private val logoLayout: RelativeLayout
    private val bramerelLogo: TextView
    private val infoLogo: ImageView
    private val openStreetLink: TextView

    /**
     * The layout is inflated with this view as its root, so the findViewById calls below only work
     * after this line.
     */
    init {
        inflate(getContext(), R.layout.logo_layout, this)
        logoLayout = findViewById(R.id.logo_layout)
        bramerelLogo = findViewById(R.id.iv_bramerel_logo)
        infoLogo = findViewById(R.id.iv_info_logo)
        infoLogo.setOnClickListener {
            showBottomPopup(it)
        }
        openStreetLink = findViewById(R.id.tv_openstreetmap_link)
        openStreetLink.setOnClickListener {
            openUrl(context.getString(R.string.osm_copyright_url))
        }
    }

    /**
     * The initializer does not run the setter, so the visibility set in the layout stays in effect
     * until this is first assigned. true shows only the info icon; false hides it and shows the
     * logo and link.
     */
    var collapseCopyright: Boolean = false
        set(collapse) {
            field = collapse
            if (collapse) {
                infoLogo.visibility = VISIBLE
                bramerelLogo.visibility = GONE
                openStreetLink.visibility = GONE
            } else {
                infoLogo.visibility = GONE
                bramerelLogo.visibility = VISIBLE
                openStreetLink.visibility = VISIBLE
            }
        }

    /**
     * The cast needs the container's parent to be a RelativeLayout, which holds here because the
     * layout is inflated into this view. The value is used as both bottom margin and bottom
     * padding, and the padding call resets left, top and right padding to 0.
     */
    fun setCopyrightBottomMargin(margin: Int) {
        val layoutParams = logoLayout.layoutParams as LayoutParams
        layoutParams.bottomMargin = margin
        logoLayout.setPadding(0, 0, 0, margin)
    }


    /**
     * This uses the same margin-and-padding handling as setCopyrightBottomMargin, applied only to
     * the logo view.
     */
    fun setLogoBottomMargin(margin: Int) {
        val layoutParams = bramerelLogo.layoutParams as LayoutParams
        layoutParams.bottomMargin = margin
        bramerelLogo.setPadding(0, 0, 0, margin)
    }


    fun setOpenStreetSourceBottomMargins(margin: Int) {
        val layoutParams = openStreetLink.layoutParams as LayoutParams
        layoutParams.bottomMargin = margin
        openStreetLink.setPadding(0, 0, 0, margin)
    }

    /**
     * The popup is created on the first info icon tap and then reused, so its listeners are
     * attached only once.
     */
    private val bottomPopupWindow: PopupWindow by lazy {
        createPopupWindow(R.layout.bramerel_bottom_popup_window)
    }

    private fun createPopupWindow(layoutRes: Int): PopupWindow {
        val view = LayoutInflater.from(context).inflate(layoutRes, null, false)
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Being focusable lets the popup take touches and the back key, so it can be dismissed.
        popupWindow.isFocusable = true
        popupWindow.animationStyle = R.style.Animation_Design_BottomSheetDialog
        val bramerelLink = view.findViewById<FrameLayout>(R.id.bramerel_link)
        val osmLink = view.findViewById<TextView>(R.id.osm_link)
        val cancel = view.findViewById<TextView>(R.id.bramerel_cancel)
        bramerelLink.setOnClickListener {
            openUrl(context.getString(R.string.bramerel_website_url))
            popupWindow.dismiss()
        }

        osmLink.setOnClickListener {
            openUrl(context.getString(R.string.osm_copyright_url))
            popupWindow.dismiss()
        }

        cancel.setOnClickListener {
            popupWindow.dismiss()
        }
        return popupWindow
    }

    private fun showBottomPopup(parent: View) {
        // This check stops a second showAtLocation call while the popup is already open.
        if (!bottomPopupWindow.isShowing) {
            bottomPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0)
        }
    }


    private fun openUrl(url: String) {
        val intent = Intent()
        intent.data = Uri.parse(url)
        intent.action = Intent.ACTION_VIEW
        context.startActivity(intent)
    }

    /**
     * A null container leaves the view unattached. Margins are in pixels, 20 on the left, right
     * and bottom, and the view is pinned to the bottom-start corner.
     */
    fun addTo(mapView: ViewGroup?) {
        mapView?.run {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(20, 0, 20, 20)
            params.gravity = Gravity.BOTTOM or Gravity.START
            addView(this@AttributionView, params)
        }
    }
}
