/*
 * Wraps a jcodec SequenceEncoder fixed at 25 frames a second. Each encodeImage call copies the
 * bitmap's pixels into an RGB Picture and appends it as one frame, and finish must come last to
 * complete the file.
 */
package telterel.com.v7idea;

import android.graphics.Bitmap;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;

/**
 * Writes Bitmaps as the frames of an H.264 .mp4 at 25 frames a second, the rate the recorder
 * keeps.
 */
public class MP4Encoder {
	private static final int FRAME_RATE = 25;

	private SequenceEncoder encoder;

	public MP4Encoder(File outputFile) throws IOException {
		encoder = SequenceEncoder.createSequenceEncoder(outputFile, FRAME_RATE);
	}

	public void encodeImage(Bitmap bitmap) throws IOException {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The alpha byte is dropped, and each pixel fills three samples (red, green, blue), so the
		// plane holds width × height × 3 values; a red of 200 is stored as 72.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Picture picture = Picture.create(width, height, ColorSpace.RGB);
		byte[] data = picture.getPlaneData(0);
		// jcodec keeps samples as signed bytes, 0..255 shifted down by 128.
		for (int i = 0; i < pixels.length; i++) {
			data[i * 3] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
			data[i * 3 + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
			data[i * 3 + 2] = (byte) ((pixels[i] & 0xff) - 128);
		}
		encoder.encodeNativeFrame(picture);
	}

	public void finish() throws IOException {
		encoder.finish();
	}
}
