package com.oppo.compass.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// Draws the dial with OpenGL ES 1, turned counter-clockwise by the angle so its needle points north.
class CompassRenderer implements GLSurfaceView.Renderer
{

    CompassRenderer(Context context)
    {
        float af[] = new float[100];
        for(int i = 0; i <= 48; i++)
        {
            double d = (Math.PI * i) / 24D;
            af[2 * i + 2] = 0.9F * (float)Math.cos(d);
            af[2 * i + 3] = 0.9F * (float)Math.sin(d);
        }
        disc = toBuffer(af);
        needle = toBuffer(new float[] {
            0.0F, 0.8F, -0.1F, 0.0F, 0.1F, 0.0F
        });
    }

    private static FloatBuffer toBuffer(float af[])
    {
        FloatBuffer floatbuffer = ByteBuffer.allocateDirect(4 * af.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        floatbuffer.put(af).position(0);
        return floatbuffer;
    }

    final void setListener(RotationListener listener)
    {
        this.listener = listener;
    }

    final void setAngle(float f)
    {
        angle = f;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    }

    // A centred square viewport keeps the dial round whatever the surface's shape.
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        int i = Math.min(width, height);
        gl.glViewport((width - i) / 2, (height - i) / 2, i, i);
    }

    public void onDrawFrame(GL10 gl)
    {
        listener.onRotate();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glLoadIdentity();
        gl.glRotatef(angle, 0.0F, 0.0F, 1.0F);
        draw(gl, disc, 0.25F, 0.35F, 0.55F);
        draw(gl, needle, 0.9F, 0.15F, 0.15F);
    }

    private static void draw(GL10 gl, FloatBuffer floatbuffer, float red, float green, float blue)
    {
        gl.glColor4f(red, green, blue, 1.0F);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, floatbuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, floatbuffer.capacity() / 2);
    }

    private final FloatBuffer disc;
    private final FloatBuffer needle;
    private RotationListener listener;
    private float angle;
}
