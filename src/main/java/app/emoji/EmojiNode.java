package app.emoji;

import android.util.SparseArray;

/** A node of the emoji trie: children by code point, and the emoji that ends here, if any. */
public final class EmojiNode {
    public SparseArray<EmojiNode> children;
    public EmojiRasterizer rasterizer;

    /** Adds the path for codePoints below this node and puts rasterizer at its end. */
    public void put(int[] codePoints, int index, EmojiRasterizer emoji) {
        if (index == codePoints.length) {
            rasterizer = emoji;
            return;
        }
        if (children == null) children = new SparseArray<>(1);
        EmojiNode child = children.get(codePoints[index]);
        if (child == null) {
            child = new EmojiNode();
            children.put(codePoints[index], child);
        }
        child.put(codePoints, index + 1, emoji);
    }
}
