// Stand-in for the legacy support library's UiThread annotation (documentation only).
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface UiThread {
}
