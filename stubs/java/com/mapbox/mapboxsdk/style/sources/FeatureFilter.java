// Part of the stand-in for MapLibre Android 10.x GeoJsonSource.querySourceFeatures (not a class of the
// real SDK, whose native core evaluates filters). Evaluates the filter operators that the map code builds
// (get, has, literal, !, all, any, ==, !=, in, match, case, coalesce) on a feature's properties; a feature
// fails only when the filter gives false, so an operator not listed here lets it through.
package com.mapbox.mapboxsdk.style.sources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.Objects;

final class FeatureFilter {
    private FeatureFilter() {
    }

    static boolean matches(Expression filter, Feature feature) {
        // Any result other than false, null or a string included, keeps the feature in this stub,
        // unlike the MapLibre core, which keeps a feature only when the filter evaluates to true
        // and drops it on a non-boolean result or an evaluation error.
        return filter == null || !Boolean.FALSE.equals(evaluate(filter.toArray(), feature));
    }

    private static Object evaluate(Object node, Feature feature) {
        if (!(node instanceof Object[]) || ((Object[]) node).length == 0 || !(((Object[]) node)[0] instanceof String)) {
            return node;
        }
        Object[] a = (Object[]) node;
        switch ((String) a[0]) {
            case "literal":
                return a[1];
            case "get":
                return value(feature.getProperty(String.valueOf(evaluate(a[1], feature))));
            case "has":
                return feature.hasProperty(String.valueOf(evaluate(a[1], feature)));
            case "!":
                // A missing property makes "!" give true here, so the feature passes; in MapLibre,
                // "!" takes only a boolean, so a null operand is an evaluation error and the core
                // drops the feature.
                return !Boolean.TRUE.equals(evaluate(a[1], feature));
            case "all":
            case "any":
                boolean all = "all".equals(a[0]);
                for (int i = 1; i < a.length; i++) {
                    if (Boolean.TRUE.equals(evaluate(a[i], feature)) != all) return !all;
                }
                return all;
            case "==":
                return same(evaluate(a[1], feature), evaluate(a[2], feature));
            case "!=":
                return !same(evaluate(a[1], feature), evaluate(a[2], feature));
            case "in":
                Object needle = evaluate(a[1], feature), haystack = evaluate(a[2], feature);
                if (haystack instanceof String) return needle != null && ((String) haystack).contains(String.valueOf(needle));
                return haystack instanceof Object[] && contains((Object[]) haystack, needle);
            case "match":
                Object input = evaluate(a[1], feature);
                for (int i = 2; i + 1 < a.length - 1; i += 2) {
                    Object label = a[i] instanceof Object[] && "literal".equals(((Object[]) a[i])[0]) ? evaluate(a[i], feature) : a[i];
                    if (label instanceof Object[] ? contains((Object[]) label, input) : same(label, input)) return evaluate(a[i + 1], feature);
                }
                return evaluate(a[a.length - 1], feature);
            case "case":
                for (int i = 1; i + 1 < a.length; i += 2) {
                    if (Boolean.TRUE.equals(evaluate(a[i], feature))) return evaluate(a[i + 1], feature);
                }
                return evaluate(a[a.length - 1], feature);
            case "coalesce":
                for (int i = 1; i < a.length; i++) {
                    Object value = evaluate(a[i], feature);
                    if (value != null) return value;
                }
                return null;
            default:
                return null;
        }
    }

    private static boolean contains(Object[] array, Object value) {
        for (Object element : array) if (same(element, value)) return true;
        return false;
    }

    private static boolean same(Object one, Object two) {
        if (one instanceof Number && two instanceof Number) {
            return ((Number) one).doubleValue() == ((Number) two).doubleValue();
        }
        return Objects.equals(one, two);
    }

    /** A JSON property as a plain value: string, number, boolean, array of values, or null. */
    private static Object value(JsonElement element) {
        if (element instanceof JsonPrimitive) {
            JsonPrimitive primitive = (JsonPrimitive) element;
            return primitive.isBoolean() ? primitive.getAsBoolean() : primitive.isNumber() ? primitive.getAsNumber() : primitive.getAsString();
        }
        if (element instanceof JsonArray) {
            Object[] array = new Object[((JsonArray) element).size()];
            for (int i = 0; i < array.length; i++) array[i] = value(((JsonArray) element).get(i));
            return array;
        }
        return element == null || element.isJsonNull() ? null : element;
    }
}
