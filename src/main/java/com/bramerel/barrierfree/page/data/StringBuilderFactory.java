package com.bramerel.barrierfree.page.data;

public final class StringBuilderFactory {

    public static StringBuilder createStringBuilder(String debugName) {
        // A builder that starts with debugName.
        StringBuilder builder = new StringBuilder(debugName);
        return builder;
    }
}
