// Stand-in for Brightcove's player model: one playable source of a video (URL, delivery type and
// free-form properties).
package com.brightcove.player.model;

import java.util.HashMap;
import java.util.Map;

public class Source {
    private final Map<String, Object> properties = new HashMap<>();

    public Source(String url, DeliveryType deliveryType) {
        properties.put("url", url);
        properties.put("deliveryType", deliveryType);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getStringProperty(String key) {
        Object value = properties.get(key);
        return value == null ? null : value.toString();
    }

    public String getUrl() {
        Object url = properties.get("url");
        return url == null ? null : url.toString();
    }

    public DeliveryType getDeliveryType() {
        Object type = properties.get("deliveryType");
        return type instanceof DeliveryType ? (DeliveryType) type : DeliveryType.UNKNOWN;
    }
}
