// Stands in for ExoPlayer 2's SphericalGLSurfaceView: b takes the surface texture the renderer made.
package com.google.android.exoplayer2.video.spherical;

import android.graphics.SurfaceTexture;

public class SphericalGLSurfaceView {
    public SurfaceTexture surfaceTexture;

    public static void b(SphericalGLSurfaceView view, SurfaceTexture surfaceTexture) {
        view.surfaceTexture = surfaceTexture;
    }
}
