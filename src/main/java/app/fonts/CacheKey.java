/*
 * Value key pairing a font size with whether the title is empty; equals and hashCode both use
 * exactly these two fields, so equal keys hash alike.
 */
package app.fonts;

public final class CacheKey {
    public final int fontSize;
    public final boolean isTitleEmpty;

    public CacheKey(int fontSize, boolean isTitleEmpty) {
        this.fontSize = fontSize;
        this.isTitleEmpty = isTitleEmpty;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheKey)) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) o;
        if (this.fontSize != cacheKey.fontSize) {
            return false;
        }
        return this.isTitleEmpty == cacheKey.isTitleEmpty;
    }

    public int hashCode() {
        // Example: size 16 with an empty title gives 16*31 + 1231 = 1727, since
        // Boolean.hashCode(true) is 1231.
        return (Integer.hashCode(this.fontSize) * 31) + Boolean.hashCode(this.isTitleEmpty);
    }

    public String toString() {
        return "CacheKey(fontSize=" + this.fontSize + ", isTitleEmpty=" + this.isTitleEmpty + ')';
    }
}
