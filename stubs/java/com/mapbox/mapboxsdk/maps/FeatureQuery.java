// Part of the stand-in for MapLibre Android 10.x MapboxMap.queryRenderedFeatures (not a class of the real
// SDK, which asks its native renderer). Only GeoJSON sources are known here: a feature is "rendered" when
// a visible layer at the current zoom draws it from such a source, passes the layer's filter and the
// query's filter, and its geometry, projected to the screen, meets the queried box (1 px of slack): a
// point inside it, a line through it, or a polygon around its centre. Features of upper layers come first.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.graphics.RectF;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class FeatureQuery {
    private final MapboxMap mapboxMap;
    private final Style style;

    FeatureQuery(MapboxMap mapboxMap, Style style) {
        this.mapboxMap = mapboxMap;
        this.style = style;
    }

    List<Feature> query(RectF box, Expression filter, String[] layerIds) {
        List<Feature> features = new ArrayList<>();
        if (style == null) {
            return features;
        }
        RectF area = new RectF(box.left - 1, box.top - 1, box.right + 1, box.bottom + 1);
        List<String> ids = Arrays.asList(layerIds);
        double zoom = mapboxMap.getCameraPosition().zoom;
        List<Layer> layers = style.getLayers();
        Collections.reverse(layers);
        for (Layer layer : layers) {
            Source source = style.getSource(Style.sourceIdOf(layer));
            if ((ids.isEmpty() || ids.contains(layer.getId())) && source instanceof GeoJsonSource
                    && !Property.NONE.equals(layer.getVisibility().getValue())
                    && zoom >= layer.getMinZoom() && zoom < layer.getMaxZoom()) {
                Expression layerFilter = Style.filterOf(layer);
                Expression both = layerFilter == null ? filter : filter == null ? layerFilter : Expression.all(layerFilter, filter);
                for (Feature feature : ((GeoJsonSource) source).querySourceFeatures(both)) {
                    if (hits(feature.geometry(), area)) features.add(feature);
                }
            }
        }
        return features;
    }

    private boolean hits(Geometry geometry, RectF area) {
        if (geometry instanceof Point) return inside(area, screen((Point) geometry));
        if (geometry instanceof MultiPoint) {
            for (Point point : ((MultiPoint) geometry).coordinates()) if (inside(area, screen(point))) return true;
        } else if (geometry instanceof LineString) {
            return hitsLine(((LineString) geometry).coordinates(), area);
        } else if (geometry instanceof MultiLineString) {
            for (List<Point> line : ((MultiLineString) geometry).coordinates()) if (hitsLine(line, area)) return true;
        } else if (geometry instanceof Polygon) {
            return hitsPolygon(((Polygon) geometry).coordinates(), area);
        } else if (geometry instanceof MultiPolygon) {
            for (List<List<Point>> polygon : ((MultiPolygon) geometry).coordinates()) if (hitsPolygon(polygon, area)) return true;
        } else if (geometry instanceof GeometryCollection) {
            for (Geometry part : ((GeometryCollection) geometry).geometries()) if (hits(part, area)) return true;
        }
        return false;
    }

    private PointF screen(Point point) {
        return mapboxMap.getProjection().toScreenLocation(new LatLng(point.latitude(), point.longitude()));
    }

    private static boolean inside(RectF area, PointF point) {
        return point.x >= area.left && point.x <= area.right && point.y >= area.top && point.y <= area.bottom;
    }

    /** A vertex in the box, or a segment passing within half the box's size of its centre. */
    private boolean hitsLine(List<Point> points, RectF area) {
        float reach = Math.max(area.width(), area.height()) / 2;
        for (int i = 0; i < points.size(); i++) {
            PointF a = screen(points.get(i));
            if (inside(area, a)) return true;
            if (i + 1 < points.size()) {
                PointF b = screen(points.get(i + 1));
                float dx = b.x - a.x, dy = b.y - a.y;
                float t = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, ((area.centerX() - a.x) * dx + (area.centerY() - a.y) * dy) / (dx * dx + dy * dy)));
                if (Math.hypot(a.x + t * dx - area.centerX(), a.y + t * dy - area.centerY()) <= reach) return true;
            }
        }
        return false;
    }

    /** The box's centre inside the outer ring and outside every hole, or a vertex in the box. */
    private boolean hitsPolygon(List<List<Point>> rings, RectF area) {
        boolean inPolygon = !rings.isEmpty() && contains(rings.get(0), area.centerX(), area.centerY());
        for (int i = 1; inPolygon && i < rings.size(); i++) {
            inPolygon = !contains(rings.get(i), area.centerX(), area.centerY());
        }
        if (inPolygon) return true;
        for (List<Point> ring : rings) {
            for (Point point : ring) if (inside(area, screen(point))) return true;
        }
        return false;
    }

    private boolean contains(List<Point> ring, float x, float y) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            PointF a = screen(ring.get(i)), b = screen(ring.get(j));
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) in = !in;
        }
        return in;
    }
}
