package app.http;

import java.util.List;

/**
 * One response-header rule of a CDN: the header it reads (or the lowercase names in keys), the
 * regex whose groups are taken, and kind, which says what the groups fill.
 */
public final class HeaderRule {
    public final int kind;
    public final String headerName;
    public final String pattern;
    public List<String> keys;

    public HeaderRule(int kind, String headerName, String pattern) {
        this.kind = kind;
        this.headerName = headerName;
        this.pattern = pattern;
    }
}
