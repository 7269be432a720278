/*
 * Static helpers for comparing two collections and for picking the number or floor ordinal nearest
 * to zero.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;

public final class FloorUtils {
    public static final FloorUtils INSTANCE = new FloorUtils();

    /**
     * True only when both are non-null, equal in size, and a contains every element of b. Counts
     * are not compared, so [x, x, y] and [x, y, y] match.
     */
    public static final boolean sameElements(Collection<?> a, Collection<?> b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.size() != b.size()) {
            return false;
        }
        return a.containsAll(b);
    }

    /**
     * Returns the entry whose value is nearest zero. A null or empty array gives "0", and an exact
     * "0" returns at once. On a tie the larger value wins: ["-1", "1", "3"] gives "1". Every entry
     * must parse as an int, or NumberFormatException is thrown.
     */
    public static final String findClosestToZero(String[] strArr) {
        if (strArr == null || strArr.length == 0) {
            return "0";
        }
        int minAbs = Integer.MAX_VALUE;
        int closest = Integer.MIN_VALUE;
        Iterator<?> iterator = ArrayIteratorKt.iterator(strArr);
        while (iterator.hasNext()) {
            String str = (String) iterator.next();
            if (Intrinsics.areEqual(str, "0")) {
                return "0";
            }
            int value = Integer.parseInt(str);
            int iAbs = Math.abs(value);
            if (iAbs < minAbs) {
                closest = value;
                minAbs = iAbs;
            } else if (iAbs == minAbs && closest < value) {
                closest = value;
            }
        }
        return String.valueOf(closest);
    }

    /**
     * Returns the ordinal of the floor nearest zero: 0 for an empty list, or as soon as a floor
     * with ordinal 0 is met. The result is read at index, which moves to each later tied floor via
     * indexOf. So ordinals [-1, 1] give 1, while [1, -1] give -1.
     */
    public static final int findClosestOrdinal(List<? extends FloorInfo> aP) {
        Intrinsics.checkNotNullParameter(aP, "aP");
        if (aP.isEmpty()) {
            return 0;
        }
        int index = 0;
        int minAbs = Integer.MAX_VALUE;
        int closestOrdinal = Integer.MIN_VALUE;
        for (FloorInfo floorInfo : aP) {
            if (floorInfo.getOrdinal() == 0) {
                return 0;
            }
            int ordinal = floorInfo.getOrdinal();
            int iAbs = Math.abs(ordinal);
            if (iAbs < minAbs) {
                index = aP.indexOf(floorInfo);
                closestOrdinal = ordinal;
                minAbs = iAbs;
            } else if (iAbs == minAbs) {
                index = aP.indexOf(floorInfo);
                if (closestOrdinal < ordinal) {
                    closestOrdinal = ordinal;
                }
            }
        }
        return aP.get(index).getOrdinal();
    }
}
