// Stands in for the Open Measurement SDK's volume-change source (renamed) a volume observer is made for.
package app.settings;

public class SettingsSource {
}
