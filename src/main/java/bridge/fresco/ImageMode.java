package bridge.fresco;

/** How an image is scaled down to its view: decided per image, resized on decode, or scaled. */
public enum ImageMode {
    AUTO,
    RESIZE,
    SCALE,
    NONE
}
