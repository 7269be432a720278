/*
 * A singleton implementation of g_2 whose a method builds an f_2 from four container lookups. It
 * also holds static helpers: two composer call sequences, a state factory, small arithmetic and
 * hash functions, a fixed service iterator, and code-to-name mappings. The helpers share no state
 * and each works only on its arguments.
 */
package com.bramerel.barrierfree.page.ui.common;

import android.content.Context;

import androidx.compose.ui.platform.a3_2;

import ba.g_2;
import ba.t_2;

import c1.s_2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.ServiceConfigurationError;

import k2.c_2;
import k2.m_2;

import l0.h_2;
import l0.o2_2;
import l0.w0_2;
import l0.y1_2;

import p1.e0_2;

import p9.e_2;

import r1.g_2$a_2$a;
import r1.g_2$a_2$b;
import r1.g_2$a_2$c;

import tc.a0_2;

import uc.b;

import va.f_2;

import x9.d_2;

public final class CommonComponentRegistrar implements g_2 {

    public static final CommonComponentRegistrar INSTANCE = new CommonComponentRegistrar();

    /**
     * Wraps value in an s_2 and hands it with policy to e_2.G0, returning the resulting w0_2.
     */
    public static w0_2 createDelayState(long value, o2_2 policy) {
        return e_2.G0(new s_2(value), policy);
    }

    /**
     * composer.v runs first and composer.i runs after the four c_2.s calls. Each of those calls
     * pairs one value (measurePolicy, density, layoutDirection, viewConfiguration) with its own
     * static key from r1.g_2.a_2. The result is a new y1_2 around updaterComposer.
     */
    public static y1_2 createNodeUpdater(h_2 composer,
                                         h_2 checkedComposer,
                                         r1.g_2.a_2 nodeCompanion,
                                         h_2 policyComposer,
                                         e0_2 measurePolicy,
                                         h_2 densityComposer,
                                         c_2 density,
                                         h_2 directionComposer,
                                         m_2 layoutDirection,
                                         h_2 configurationComposer,
                                         a3_2 viewConfiguration,
                                         h_2 endComposer,
                                         h_2 updaterComposer) {
        composer.v();
        ic.m_2.i(checkedComposer, "composer");
        Objects.requireNonNull(nodeCompanion);
        a8.c_2.s(policyComposer, measurePolicy, r1.g_2.a_2.e_4);
        a8.c_2.s(densityComposer, density, r1.g_2.a_2.d_4);
        a8.c_2.s(directionComposer, layoutDirection, r1.g_2.a_2.f_4);
        a8.c_2.s(configurationComposer, viewConfiguration, r1.g_2.a_2.g);
        composer.i();
        ic.m_2.i(endComposer, "composer");
        return new y1_2<>(updaterComposer);
    }

    /**
     * Calls context.v, then makes three c_2.s calls, each pairing a composer, a value and a key in
     * argument order; unlike createNodeUpdater it makes no closing i call and returns nothing.
     */
    public static void applyContent(h_2 context,
                                    h_2 coordinates,
                                    e0_2 resourceProvider,
                                    g_2$a_2$c projectIndex,
                                    h_2 target,
                                    c_2 dependencyNode,
                                    g_2$a_2$a traversal,
                                    h_2 owner,
                                    m_2 pattern,
                                    g_2$a_2$b command) {
        context.v();
        a8.c_2.s(coordinates, resourceProvider, projectIndex);
        a8.c_2.s(target, dependencyNode, traversal);
        a8.c_2.s(owner, pattern, command);
    }

    /**
     * The cast means any e_2 other than a t_2 throws ClassCastException. Context and d_2 are
     * fetched through a, and d_2 is further unwrapped with c, while va.g_2 goes through d and
     * cb.g_2 through b.
     */
    @Override
    public Object a(ba.e_2 container) {
        t_2 componentContainer = (t_2) container;
        return new f_2(
                componentContainer.a(Context.class),
                componentContainer.a(d_2.class).c(),
                componentContainer.d(va.g_2.class),
                componentContainer.b(cb.g_2.class)
        );
    }

    public static int[] createIntArray() {
        // Delegates to s.g_2.d with 8 and returns the array it gives back.
        int[] intArray = s.g_2.d(8);
        return intArray;
    }

    public static float mapRange(float x, float y, float scale,
                                 float offset) {
        // Shifts x by y, scales, then adds offset; for example, x=5, y=1, scale=2 and offset=3
        // give (5-1)*2+3 = 11.
        float mappedValue = (x - y) * scale + offset;
        return mappedValue;
    }

    public static int combineHash(List list, int x, int multiplier) {
        // Int arithmetic wraps silently on overflow; for example, a list hash of 10 with x=2 and
        // multiplier 31 gives (10+2)*31 = 372.
        int combinedHash = (list.hashCode() + x) * multiplier;
        return combinedHash;
    }

    public static Iterator loadServices() {
        try {
            // Always yields a single new b; any Throwable raised while building it is rethrown as
            // ServiceConfigurationError with the same message and cause.
            return Arrays.asList(new a0_2[]{
                new b()
            }).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static String getUsageName(int returnValue) {
        // Only codes 1 to 3 have names; any other value, 0 included, yields the string "null"
        // rather than a null reference.
        if (returnValue == 1) {
            return "InMeasureBlock";
        } else if (returnValue == 2) {
            return "InLayoutBlock";
        } else if (returnValue == 3) {
            return "NotUsed";
        } else {
            return "null";
        }
    }

    public static String getSideName(int flush) {
        // Only 1 and 2 are named; every other value returns the string "null".
        if (flush == 1) {
            return "Left";
        } else if (flush == 2) {
            return "Right";
        } else {
            return "null";
        }
    }
}
