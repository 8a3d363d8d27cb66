// Stands in for Glide's load Options (renamed in this build): the options a load or transcode runs
// with.
package load;

public final class Options {
}
