package com.bramerel.barrierfree.page.data;

import androidx.activity.f_2;

public final class StringBuilderFactory {

    public static StringBuilder createStringBuilder(String debugName) {
        // Delegates wholly to f_2.d, passing debugName on unchanged.
        StringBuilder builder = f_2.d(debugName);
        return builder;
    }
}
