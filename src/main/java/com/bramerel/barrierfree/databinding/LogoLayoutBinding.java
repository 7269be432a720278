/*
 * Gives typed access to the views of the logo_layout layout. inflate creates the tree and bind
 * looks up three required children by ID one after another, stopping at the first that is absent.
 * The root RelativeLayout fills both rootView and logoLayout.
 */
package com.bramerel.barrierfree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.bramerel.barrierfree.R;

public final class LogoLayoutBinding {
    public final ImageView ivInfoLogo;
    /**
     * Declared as a TextView, and bind casts the view found under this ID to TextView.
     */
    public final TextView ivBramerelLogo;
    public final RelativeLayout logoLayout;
    private final RelativeLayout rootView;
    public final TextView tvOpenstreetmapLink;

    private LogoLayoutBinding(RelativeLayout relativeLayout, ImageView imageView, TextView textView, RelativeLayout relativeLayout2, TextView textView2) {
        this.rootView = relativeLayout;
        this.ivInfoLogo = imageView;
        this.ivBramerelLogo = textView;
        this.logoLayout = relativeLayout2;
        this.tvOpenstreetmapLink = textView2;
    }

    /**
     * viewId is reassigned before each lookup so that the exception at the end names whichever ID
     * failed; for example, if iv_info_logo is found but iv_bramerel_logo is not, the message
     * carries the second resource name.
     */
    public static LogoLayoutBinding bind(View view) {
        int viewId = R.id.iv_info_logo;
        ImageView imageView = (ImageView) view.findViewById(viewId);
        if (imageView != null) {
            viewId = R.id.iv_bramerel_logo;
            TextView textView = (TextView) view.findViewById(viewId);
            if (textView != null) {
                // The root is cast only after the first two lookups succeed, and it is passed
                // twice below, as both rootView and logoLayout.
                RelativeLayout relativeLayout = (RelativeLayout) view;
                viewId = R.id.tv_openstreetmap_link;
                TextView textView2 = (TextView) view.findViewById(viewId);
                if (textView2 != null) {
                    return new LogoLayoutBinding(relativeLayout, imageView, textView, relativeLayout, textView2);
                }
            }
        }
        // Reached when any of the three lookups returns null; getResourceName turns the last tried
        // ID into a readable name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    public static LogoLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public RelativeLayout getRootLayout() {
        return this.rootView;
    }

    public static LogoLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates without attaching so that bind receives the layout's own root; when
        // attachToParent is true, viewGroup must be non-null.
        View inflate = layoutInflater.inflate(R.layout.logo_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
