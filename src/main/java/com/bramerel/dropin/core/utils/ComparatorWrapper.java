/*
 * Implements a java.util.Comparator whose behaviour is chosen once, at construction, by the kind
 * value, with target holding whatever that behaviour needs. The two behaviours are a Function2
 * passed to ExtensionsKt.compareWith, or an array of Function1 key extractors whose results are
 * compared as Comparable values.
 */
package com.bramerel.dropin.core.utils;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ComparatorWrapper implements Comparator {

    public final int kind;
    public final Object target;

    public ComparatorWrapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // kind 0 delegates to a two-argument comparison function, any other kind compares by each selector in turn
        switch (this.kind) {
            case 0:
                return ExtensionsKt.compareWith((Function2) this.target, first, second);
            default:
                // The target must be a Function1 array for any non-zero kind; any other object
                // makes this cast throw ClassCastException.
                Function1[] selectors = (Function1[]) this.target;
                Intrinsics.checkNotNullParameter(selectors, "selectors");
                int result = 0;
                for (Function1 selector : selectors) {
                    // Kotlin's compareValues treats null as smaller than any non-null value, so a
                    // selector returning null sorts that element first.
                    result = ComparisonsKt.compareValues((Comparable) selector.invoke(first), (Comparable) selector.invoke(second));
                    if (result != 0) {
                        break;
                    }
                }
                // An empty selector array leaves result at 0, so every pair compares as equal.
                return result;
        }
    }
}
