/*
 * Keeps one GL texture and a square to show it on. An image or bitmap is uploaded with
 * loadGLTexture or testLoadGLTexture, and draw then paints the square with that texture as a
 * four-vertex triangle strip. All calls need the GL context current on the calling thread. Until a
 * texture is loaded, textures[0] is 0, so draw binds texture name 0.
 */
package telterel.com.v7idea;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The textured square that GL10Render draws the video frames on.
 */
public class Quad {
	/**
	 * Corners in strip order, bottom-left, bottom-right, top-left, top-right, spanning -1..1 on x
	 * and y.
	 */
	private static final float[] VERTICES = {
			-1.0f, -1.0f, 0.0f,
			 1.0f, -1.0f, 0.0f,
			-1.0f,  1.0f, 0.0f,
			 1.0f,  1.0f, 0.0f };
	/**
	 * v runs opposite to y: the top vertices take v = 0, the bitmap's first row, so the image is
	 * not drawn upside down.
	 */
	private static final float[] TEXTURE = {
			0.0f, 1.0f,
			1.0f, 1.0f,
			0.0f, 0.0f,
			1.0f, 0.0f };

	private FloatBuffer vertexBuffer = toBuffer(VERTICES);
	private FloatBuffer textureBuffer = toBuffer(TEXTURE);
	private int[] textures = new int[1];
	private boolean hasTexture = false;

	/**
	 * Direct buffer in native byte order, 4 bytes a float, rewound to 0 so GL reads from the
	 * start.
	 */
	private static FloatBuffer toBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}

	/** Decodes the image bytes and uploads them as the texture. */
	public void loadGLTexture(GL10 gl, Context context, byte[] imageData) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		// decodeByteArray returns null for bytes it cannot decode; the previous texture is then
		// kept.
		if (bitmap != null) {
			testLoadGLTexture(gl, context, bitmap);
		}
	}

	/** Uploads the bitmap as the texture, deleting the one it replaces. */
	public void testLoadGLTexture(GL10 gl, Context context, Bitmap bitmap) {
		// Deleting the old name first keeps one texture alive at a time across frames.
		if (hasTexture) {
			gl.glDeleteTextures(1, textures, 0);
		}
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		hasTexture = true;
	}

	public void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		// 12 coordinates / 3 = 4 vertices, two triangles.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, VERTICES.length / 3);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}
