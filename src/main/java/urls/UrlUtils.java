package urls;

import java.net.MalformedURLException;
import java.net.URL;

/** URL checks for the session's manifest and beacon addresses. */
public final class UrlUtils {
    private UrlUtils() {}

    /** The URL, or null when the text is not a well-formed URL. */
    public static URL parse(String text) {
        try {
            return new URL(text);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
