/*
 * Lists the three viewability outcomes an impression can report.
 */
package ad.session;

public enum ViewableState {
   VIEWABLE,
   NOT_VIEWABLE,
   VIEW_UNDETERMINED;
}
