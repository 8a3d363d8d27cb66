// Stands in for Hermes' sampling profiler: no JS engine runs here, so no samples are taken and the dump is empty.
package com.facebook.hermes.instrumentation;

import java.io.FileWriter;
import java.io.IOException;

public final class HermesSamplingProfiler {
    private HermesSamplingProfiler() {}

    public static void enable() {
    }

    public static void disable() {
    }

    public static void dumpSampledTraceToFile(String filename) {
        try (FileWriter writer = new FileWriter(filename)) {
            writer.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
