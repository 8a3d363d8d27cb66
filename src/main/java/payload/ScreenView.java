package payload;

import java.util.HashMap;

/** A screen view event: the screen's name, id and other fields as sent. */
public class ScreenView {
    public final HashMap data;

    public ScreenView(HashMap data) {
        this.data = data;
    }
}
