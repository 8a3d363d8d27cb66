/*
 * Pairs a transcoder with the source resource class it accepts and the target class it produces,
 * for lookup by TranscoderRegistry.
 */
package app.transcode;

public final class TranscoderEntry {
  public final Class sourceClass;
  public final Class targetClass;
  public final ResourceTranscoder transcoder;

  public TranscoderEntry(Class sourceClass, Class targetClass, ResourceTranscoder transcoder) {
    this.sourceClass = sourceClass;
    this.targetClass = targetClass;
    this.transcoder = transcoder;
  }
}
