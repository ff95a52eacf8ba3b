/*
 * Builds two vertex buffers once: a disc drawn as a triangle fan and a needle triangle. Each frame
 * first calls the rotation listener, then resets the matrix, rotates about z by the stored angle,
 * and draws the disc and then the needle over it. setListener must be called before the first
 * frame.
 */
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
        // 100 floats make 50 vertices. Vertex 0 keeps its zero initial value as the fan centre at
        // (0,0), and vertices 1 to 49 lie on a circle of radius 0.9 in steps of pi/24 (7.5°); i=48
        // repeats the first rim point and closes the fan.
        float vertices[] = new float[100];
        for(int i = 0; i <= 48; i++)
        {
            double theta = (Math.PI * i) / 24D;
            vertices[2 * i + 2] = 0.9F * (float)Math.cos(theta);
            vertices[2 * i + 3] = 0.9F * (float)Math.sin(theta);
        }
        disc = toBuffer(vertices);
        // The needle's tip is at (0, 0.8) and its base runs from -0.1 to 0.1 on the x axis, so it
        // points along +y.
        needle = toBuffer(new float[] {
            0.0F, 0.8F, -0.1F, 0.0F, 0.1F, 0.0F
        });
    }

    private static FloatBuffer toBuffer(float vertices[])
    {
        // A direct buffer in native byte order is used because GL reads the data outside the Java
        // heap; each float takes 4 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(4 * vertices.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so it is rewound to make GL read from the first
        // vertex.
        buffer.put(vertices).position(0);
        return buffer;
    }

    final void setListener(RotationListener listener)
    {
        this.listener = listener;
    }

    final void setAngle(float angle)
    {
        this.angle = angle;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // draw relies on the vertex array being enabled here, once per surface.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    }

    // A centred square viewport keeps the dial round whatever the surface's shape.
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        int size = Math.min(width, height);
        gl.glViewport((width - size) / 2, (height - size) / 2, size, size);
    }

    public void onDrawFrame(GL10 gl)
    {
        // Called before drawing, so an angle set through setAngle during this call is used in this
        // same frame.
        listener.onRotate();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        // Resetting the matrix stops rotations from adding up across frames.
        gl.glLoadIdentity();
        gl.glRotatef(angle, 0.0F, 0.0F, 1.0F);
        draw(gl, disc, 0.25F, 0.35F, 0.55F);
        draw(gl, needle, 0.9F, 0.15F, 0.15F);
    }

    private static void draw(GL10 gl, FloatBuffer buffer, float red, float green, float blue)
    {
        gl.glColor4f(red, green, blue, 1.0F);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffer);
        // There are two floats per vertex, so this draws 50 vertices for the disc and 3 for the
        // needle.
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, buffer.capacity() / 2);
    }

    private final FloatBuffer disc;
    private final FloatBuffer needle;
    private RotationListener listener;
    private float angle;
}
