// Stands in for ExoPlayer 2's ID3 text information frame: its frame id and text value.
package com.google.android.exoplayer2.metadata.id3;

import com.google.android.exoplayer2.metadata.Metadata;

public class TextInformationFrame implements Metadata.Entry {
    public final String id;
    public final String value;

    public TextInformationFrame(String id, String value) {
        this.id = id;
        this.value = value;
    }
}
