package com.bramerel.map.mapxusmap;

import android.text.TextUtils;

import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves the effective floor ordinal value (as a string) for map rendering.
 *
 * <p>If the floor name does not match a floor code of the building, the value is resolved in this order:
 * 1. A non-empty [ordinalStr].
 * 2. A non-empty [floor].
 * 3. The ordinal of the floor with the given [id].
 * 4. The ordinal of the floor with the given [code].
 * 5. The ordinal returned by {@link FloorUtils#findClosestOrdinal}.
 *
 * <p>If that yields nothing, the ordinal of the floor whose code equals [floorName] is used,
 * and "0" if there is none.
 */
public final class FloorResolver {
    public static final FloorResolver instance = new FloorResolver();

    /**
     * Always returns a non-null string. With codes L1 and L2, floorName "L1" gives L1's ordinal,
     * while "L1A" contains L1 but matches no code exactly and gives "0".
     */
    public static final String resolveFloorCode(@NotNull String floorName,
                                                @NotNull List<? extends FloorInfo> floorInfos,
                                                @Nullable String ordinalStr, @Nullable String id,
                                                @Nullable String floor, @Nullable String code) {
        Intrinsics.checkNotNullParameter(floorName, "floorName");
        Intrinsics.checkNotNullParameter(floorInfos, "floorInfos");

        String ordinalValue;

        // Check if the floorName has a valid floorCode
        if (!TextUtils.isEmpty(floorName) && containsFloorCode(floorInfos, floorName)) {
            ordinalValue = "";
        } else {
            ordinalValue = resolveFloorValue(floorInfos, ordinalStr, id, floor, code);
        }

        // If floorValue is empty, try to retrieve it based on floorName
        if (TextUtils.isEmpty(ordinalValue)) {
            // Reached only when floorName contained a code, because resolveFloorValue falls back
            // to "0" itself and never returns empty.
            ordinalValue = getOrdinalByCode(floorInfos, floorName);
            if (ordinalValue == null) {
                ordinalValue = "0";
            }
        }

        Intrinsics.checkNotNull(ordinalValue);
        return ordinalValue;
    }

    /**
     * Null, blank or no floors gives false. Otherwise ordinal is parsed once per floor until a
     * match, so "B1" throws NumberFormatException.
     */
    public static final boolean hasOrdinal(List<? extends FloorInfo> floorInfos, String ordinal) {
        boolean hasOrdinal = false;
        if (ordinal != null && !StringsKt.isBlank(ordinal)) {
            boolean found = false;
            if (floorInfos != null && !floorInfos.isEmpty()) {
                Iterator<? extends FloorInfo> iterator = floorInfos.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getOrdinal() == Integer.parseInt(ordinal)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                hasOrdinal = true;
            }
        }
        return hasOrdinal;
    }

    public static final String getOrdinalById(List<? extends FloorInfo> floorInfos, String id) {
        // The first floor whose id equals id wins, and a null id matches a floor whose id is null.
        if (floorInfos == null) {
            return null;
        }
        FloorInfo match = null;
        Iterator<? extends FloorInfo> iterator = floorInfos.iterator();
        while (iterator.hasNext()) {
            FloorInfo item = iterator.next();
            if (Intrinsics.areEqual(item.getId(), id)) {
                match = item;
                break;
            }
        }
        return match == null ? null : String.valueOf(match.getOrdinal());
    }

    public static final String getOrdinalByCode(@NotNull List<? extends FloorInfo> floorInfos, @NotNull String floorName) {
        Intrinsics.checkNotNullParameter(floorInfos, "floorInfos");
        Intrinsics.checkNotNullParameter(floorName, "floorName");
        // Exact, case-sensitive match on code; the first match wins, null when none.
        FloorInfo match = null;
        Iterator<? extends FloorInfo> iterator = floorInfos.iterator();
        while (iterator.hasNext()) {
            FloorInfo item = iterator.next();
            if (Intrinsics.areEqual(item.getCode(), floorName)) {
                match = item;
                break;
            }
        }
        return match == null ? null : String.valueOf(match.getOrdinal());
    }

    public static final String resolveFloorValue(@NotNull List<? extends FloorInfo> floorInfos, String ordinalStr, String id, String floor, String code) {
        Intrinsics.checkNotNullParameter(floorInfos, "floorInfos");
        if (TextUtils.isEmpty(ordinalStr)) {
            ordinalStr = null;
        }

        // Use floor only when no ordinal string was given
        String resolved = floor;
        // The winner is returned as given, without being checked against floorInfos. An empty
        // ordinalStr was set to null above, so it cannot win.
        if (!TextUtils.isEmpty(ordinalStr) || TextUtils.isEmpty(floor)) {
            resolved = ordinalStr;
        }

        if (TextUtils.isEmpty(resolved) && id != null) {
            resolved = getOrdinalById(floorInfos, id);
        }

        if (TextUtils.isEmpty(resolved)) {
            // A null code is looked up as "", which matches only a floor whose code is empty.
            resolved = getOrdinalByCode(floorInfos, code == null ? "" : code);
            if (TextUtils.isEmpty(resolved)) {
                resolved = String.valueOf(FloorUtils.findClosestOrdinal(floorInfos));
            }
        }

        if (TextUtils.isEmpty(resolved)) {
            resolved = "0";
        }

        Intrinsics.checkNotNull(resolved);
        return resolved;
    }

    public static final boolean containsFloorCode(@NotNull List<? extends FloorInfo> floorInfos, @NotNull String floorName) {
        Intrinsics.checkNotNullParameter(floorInfos, "floorInfos");
        Intrinsics.checkNotNullParameter(floorName, "floorName");
        boolean hasCode = false;
        if (!floorInfos.isEmpty()) {
            Iterator<? extends FloorInfo> iterator = floorInfos.iterator();

            while (iterator.hasNext()) {
                String floorCode = iterator.next().getCode();
                Intrinsics.checkNotNullExpressionValue(floorCode, "floorNameInBuilding.code");
                // Case-sensitive substring test, so an empty code matches every name. A null code
                // met before a match fails the check above.
                if (StringsKt.contains(floorName, floorCode, false)) {
                    hasCode = true;
                    break;
                }
            }
        }

        return hasCode;
    }
}
