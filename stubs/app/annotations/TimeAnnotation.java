// Stands in for the time library's marker annotation on clock methods (renamed app.annotations.TimeAnnotation).
package app.annotations;

import java.lang.annotation.Documented;

@Documented
public @interface TimeAnnotation {
}
