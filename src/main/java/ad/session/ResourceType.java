/*
 * Resource kinds; Resource branches on their ordinals, so order matters.
 */
package ad.session;

public enum ResourceType {
    STATIC,
    HTML,
    IFRAME,
    UNKNOWN
}
