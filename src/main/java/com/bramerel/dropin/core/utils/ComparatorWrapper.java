package com.bramerel.dropin.core.utils;

import a6.t_2;

import hc.l_2;
import hc.p_2;

import ic.m_2;

import java.util.Comparator;

/**
 * One comparator class serving two shapes of target; kind decides how target is cast, so a
 * mismatched pair fails with ClassCastException.
 */
public final class ComparatorWrapper implements Comparator {

    public final int kind;
    public final Object target;

    public ComparatorWrapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // kind 0 delegates to a two-argument comparison function, any other kind compares by each selector in turn
        switch (this.kind) {
            case 0:
                return ExtensionsKt.compareWith((p_2) this.target, obj, obj2);
            default:
                l_2[] $selectors = (l_2[]) this.target;
                m_2.i($selectors, "$selectors");
                // The first selector giving a non-zero result decides; later selectors only break
                // ties, and an empty array yields 0.
                int result = 0;
                for (l_2 selector : $selectors) {
                    result = t_2.B((Comparable) selector.invoke(obj), (Comparable) selector.invoke(obj2));
                    if (result != 0) {
                        break;
                    }
                }
                return result;
        }
    }
}
