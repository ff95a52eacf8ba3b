/*
 * Animates a translucent OpenGL compass dial toward a heading. setTargetAngle stores the start and
 * target angles, the signed shortest rotation and a deadline based on its size. Each
 * updateRotation call then moves currentAngle one eased step and passes it to the renderer. Both
 * share the package-private angle and time fields, with -10000 meaning no target is pending, so
 * updateRotation does nothing until a target has been set.
 */
package com.oppo.compass.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

public class CompassGLSurfaceView extends GLSurfaceView
{

    // Advances the current angle one step towards the target angle and hands it to the renderer.
    static void updateRotation(CompassGLSurfaceView view)
    {
        // Both fields hold the -10000 sentinel only while idle; returning here also leaves the
        // renderer's last angle as it was.
        if(view.lastAngle == -10000F && view.targetAngle == -10000F)
            return;
        view.now = System.currentTimeMillis();
        // Once the deadline from setTargetAngle passes, the view and its renderer snap to the target
        // and clear the pending state, so a stalled step can never run past the chosen duration.
        if(view.now > view.animEndTime)
        {
            view.currentAngle = view.targetAngle;
            view.lastAngle = -10000F;
            view.targetAngle = -10000F;
        } else
        if(Math.abs(view.currentAngle - view.targetAngle) < 0.2F)
        {
            view.currentAngle = view.targetAngle;
            view.lastAngle = -10000F;
            view.targetAngle = -10000F;
            Log.d("Compass", "mTempRotatedAngle reset");
        } else
        {
            // Each step sets tempRotatedAngle to 0.6 times itself plus 0.2 times rotatedAngle:
            // from 0 with rotatedAngle 90 it goes 18, then 28.8. It snaps once within 0.1 degree.
            if(Math.abs(view.tempRotatedAngle - view.rotatedAngle) < 0.1F)
                view.tempRotatedAngle = view.rotatedAngle;
            else
                view.tempRotatedAngle = (view.tempRotatedAngle * 4D) / 5D + (view.rotatedAngle - view.tempRotatedAngle) / 5D;
            float remaining = (float)Math.abs(view.tempRotatedAngle);
            // Clamps a near-zero remaining rotation to 0.001 degree.
            if(remaining < 0.001F)
                remaining = 0.001F;
            // The step is 8 * sqrt(|d|/180) * ln(1 + |d|) with the sign of d; for d = 90 that is 8 *
            // 0.707 * 4.51, about 25.5 degrees.
            double delta = Math.sqrt(Math.abs(view.tempRotatedAngle) / 180D) * Math.log1p(remaining) * (view.tempRotatedAngle > 0.0D ? 1 : -1);
            // The step follows the smoothed rotation, not the distance still left, so finishing
            // relies on the 0.2-degree check or the deadline.
            view.currentAngle = (float)(view.currentAngle + 8D * delta);
            Log.d("Compass", "------\nmTempRotatedAngle: " + view.tempRotatedAngle + "\nmRotatedAngle:" + view.rotatedAngle + "\nde: " + delta + "\nmCurrentAngle:" + view.currentAngle + "\n-----\n");
            // Wraps back into the 0 to 360 range: 355 plus a 25.5 step gives 380.5, which becomes
            // 20.5.
            if(view.currentAngle < 0.0F)
                view.currentAngle += 360F;
            else
            if(view.currentAngle > 359.9F)
                view.currentAngle -= 360F;
        }
        view.renderer.setAngle(view.currentAngle);
    }

    public CompassGLSurfaceView(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        lastAngle = -10000F;
        targetAngle = -10000F;
        currentAngle = 0.0F;
        rotatedAngle = 0.0F;
        animDuration = -10000L;
        animStartTime = -10000L;
        animEndTime = -10000L;
        now = -10000L;
        new SensorListener(this);
        setZOrderOnTop(true);
        // RGBA at 8 bits per channel, a 16-bit depth buffer and no stencil; the alpha channel is
        // what the translucent format relies on.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // Translucent, needed with setZOrderOnTop so the surface can show what lies beneath.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        renderer = new CompassRenderer(context);
        renderer.setListener(new RotationListener(this));
        // setRenderer starts the GL thread, so the config chooser must come before it and
        // setRenderMode after it.
        setRenderer(renderer);
        // Frames are drawn without requestRender calls.
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    private static float easeCurve(float f)
    {
        return (1.0F - (float)Math.exp(-f)) * 0.63212055F;
    }

    /**
     * Angles outside 0 to 360 are ignored. The difference is folded into -180 to 180 so the dial
     * turns the short way: 350 to 10 gives -340, folded to 20. A difference under 0.1 degree
     * leaves the deadline unchanged.
     */
    public final void setTargetAngle(float angle)
    {
        long duration = 1200L;
        if(angle < 0.0F || angle > 360F);
        else
        {
            lastAngle = currentAngle;
            targetAngle = angle;
            rotatedAngle = targetAngle - lastAngle;
            if(Math.abs(rotatedAngle) < 0.1F);
            else
            {
                if(rotatedAngle > 180F)
                    rotatedAngle = -360F + rotatedAngle;
                else
                if(rotatedAngle < -180F)
                    rotatedAngle = 360F + rotatedAngle;
                // The turn is truncated to whole degrees: 1 to 5 gives 600 ms, 6 to 10 gives 800,
                // 11 to 90 gives 1000, and anything else, including 0 from a 0.5-degree turn,
                // keeps 1200.
                int degrees = (int)Math.abs(rotatedAngle);
                if(degrees > 0 && degrees <= 5)
                    duration = 600L;
                else
                if(degrees > 5 && degrees <= 10)
                    duration = 800L;
                else
                if(degrees > 10 && degrees <= 90)
                    duration = 1000L;
                animDuration = duration;
                animStartTime = System.currentTimeMillis();
                animEndTime = animStartTime + animDuration;
                return;
            }
        }
    }

    CompassRenderer renderer;
    float lastAngle;
    float targetAngle;
    float currentAngle;
    float rotatedAngle;
    double tempRotatedAngle;
    private long animDuration;
    private long animStartTime;
    long animEndTime;
    long now;

    static 
    {
        easeCurve(10F);
        easeCurve(8F);
        easeCurve(4F);
    }
}
