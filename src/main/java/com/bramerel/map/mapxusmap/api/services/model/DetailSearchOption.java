package com.bramerel.map.mapxusmap.api.services.model;

import java.util.List;

/**
 * Looks up one id, or several ids when id is not set.
 */
public class DetailSearchOption {
    public String id;
    public List<String> ids;

    public DetailSearchOption id(String id) {
        this.id = id;
        return this;
    }

    public DetailSearchOption ids(List<String> ids) {
        this.ids = ids;
        return this;
    }
}
