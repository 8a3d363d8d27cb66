package app.emoji.data

import app.emoji.EmojiNode

/** The emoji metadata loaded from the font: the root of the code-point trie. */
class AppContext(val rootNode: EmojiNode = EmojiNode())
