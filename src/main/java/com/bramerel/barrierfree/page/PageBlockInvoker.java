/*
 * Runs content with updater, composer and changedFlag, then passes firstKey and secondKey to
 * composer.f, in that order.
 */
package com.bramerel.barrierfree.page;

import hc.q_2;

import l0.h_2;
import l0.y1_2;

public final class PageBlockInvoker {

    public static void invokePageBlock(int changedFlag, q_2 content,
                                      y1_2 updater, h_2 composer,
                                      int firstKey, int secondKey) {
        content.invoke(updater, composer, changedFlag);
        composer.f(firstKey);
        composer.f(secondKey);
    }
}
