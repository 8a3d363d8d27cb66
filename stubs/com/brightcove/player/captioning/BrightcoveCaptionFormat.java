// Stand-in for Brightcove's caption track description (MIME type, language, default flag).
package com.brightcove.player.captioning;

public class BrightcoveCaptionFormat {
    private final String type;
    private final String language;
    private final boolean isDefault;
    private final boolean hasInBandMetadataTrackDispatchType;

    private BrightcoveCaptionFormat(Builder builder) {
        type = builder.type;
        language = builder.language;
        isDefault = builder.isDefault;
        hasInBandMetadataTrackDispatchType = builder.hasInBandMetadataTrackDispatchType;
    }

    public static BrightcoveCaptionFormat createCaptionFormat(String type, String language) {
        return builder().type(type).language(language).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public String type() { return type; }

    public String language() { return language; }

    public boolean isDefault() { return isDefault; }

    public boolean hasInBandMetadataTrackDispatchType() { return hasInBandMetadataTrackDispatchType; }

    public static class Builder {
        private String type;
        private String language;
        private boolean isDefault;
        private boolean hasInBandMetadataTrackDispatchType;

        public Builder type(String type) { this.type = type; return this; }

        public Builder language(String language) { this.language = language; return this; }

        public Builder isDefault(boolean isDefault) { this.isDefault = isDefault; return this; }

        public Builder hasInBandMetadataTrackDispatchType(boolean value) {
            this.hasInBandMetadataTrackDispatchType = value;
            return this;
        }

        public BrightcoveCaptionFormat build() {
            return new BrightcoveCaptionFormat(this);
        }
    }
}
