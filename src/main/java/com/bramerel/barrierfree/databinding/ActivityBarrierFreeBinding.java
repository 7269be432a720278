/*
 * Gives typed access to the views of the activity_barrier_free layout. inflate builds the view
 * tree from that layout and passes it to bind, which finds the required FrameLayout by ID and
 * casts the root to LinearLayout; callers then use container and getRoot.
 */
package com.bramerel.barrierfree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;


import com.bramerel.barrierfree.R;

public final class ActivityBarrierFreeBinding {
    public final FrameLayout container;
    private final LinearLayout rootView;

    private ActivityBarrierFreeBinding(LinearLayout linearLayout, FrameLayout frameLayout) {
        this.rootView = linearLayout;
        this.container = frameLayout;
    }

    public static ActivityBarrierFreeBinding bind(View view) {
        int viewId = R.id.container;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(viewId);
        if (frameLayout != null) {
            // The root view itself is cast, so bind throws ClassCastException when it is not a
            // LinearLayout.
            return new ActivityBarrierFreeBinding((LinearLayout) view, frameLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    public static ActivityBarrierFreeBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    public static ActivityBarrierFreeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflation never attaches, so the parent only supplies layout params; attaching is done
        // below, and viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.activity_barrier_free, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
