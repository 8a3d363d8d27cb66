package lineage;

/**
 * One wrapper an ad was reached through (its ad id, creative id and ad system); parent is the
 * wrapper before it, so the links run from the innermost wrapper outwards.
 */
public final class Lineage {
    public final String id;
    public final String creativeId;
    public final String adSystem;
    public Object parent;

    public Lineage(String id, String creativeId, String adSystem) {
        this.id = id == null ? "" : id;
        this.creativeId = creativeId == null ? "" : creativeId;
        this.adSystem = adSystem == null ? "" : adSystem;
    }

    /**
     * Reads a chain from its JSON form ("id", "creativeId", "adSystem", the next link under
     * "wrappers"); null gives null.
     */
    public static Lineage fromJson(org.json.JSONObject json) {
        if (json == null) return null;
        Lineage lineage = new Lineage(json.optString("id"), json.optString("creativeId"), json.optString("adSystem"));
        lineage.parent = fromJson(json.optJSONObject("wrappers"));
        return lineage;
    }

    @Override
    public String toString() {
        String text = String.format(" Id:%s CreativeId:%s AdSystem:%s", id, creativeId, adSystem);
        return parent == null ? text : text + "\n" + parent;
    }
}
