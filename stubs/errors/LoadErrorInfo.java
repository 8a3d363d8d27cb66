// Stands in for SoLoader's chain of recovery steps: tries each step in order until one recovers.
package errors;

import app.soloader.SoLoaderRecovery;
import com.facebook.soloader.A_2;

public class LoadErrorInfo implements SoLoaderRecovery {
    public final SoLoaderRecovery[] steps;

    public LoadErrorInfo(SoLoaderRecovery[] steps) {
        this.steps = steps;
    }

    @Override
    public boolean recover(UnsatisfiedLinkError error, A_2[] sources) {
        for (SoLoaderRecovery step : steps) {
            if (step.recover(error, sources)) return true;
        }
        return false;
    }
}
