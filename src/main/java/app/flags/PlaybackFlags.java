package app.flags;

/**
 * Playback state shared by content and ad adapters: started, buffering (focused) and seeking
 * (enabled). Flags and FlagsSubclass add their own.
 */
public class PlaybackFlags {
  public final int selectedStrategy;
  public boolean started;
  public boolean focused;
  public boolean enabled;

  public PlaybackFlags(int selectedStrategy) {
    this.selectedStrategy = selectedStrategy;
  }
}
