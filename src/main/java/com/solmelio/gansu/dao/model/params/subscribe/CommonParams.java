/*
 * Chainable name-value map. put returns this cast to the caller's subtype, and getMap exposes the
 * live map, not a copy.
 */
package com.solmelio.gansu.dao.model.params.subscribe;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {
    private final Map<String, Object> map = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends CommonParams> T put(String name, Object value) {
        map.put(name, value);
        return (T) this;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
