package com.oppo.compass.view;

// Called by CompassRenderer once each frame to move the dial one step towards its target angle.
final class RotationListener
{

    RotationListener(CompassGLSurfaceView view)
    {
        this.view = view;
    }

    /**
     * Runs on the GL thread, from onDrawFrame.
     */
    final void onRotate()
    {
        CompassGLSurfaceView.updateRotation(view);
    }

    private final CompassGLSurfaceView view;
}
