/*
 * Adds nothing to GLSurfaceView; with only a Context constructor it can be built in code but not
 * inflated from XML.
 */
package telterel.com.v7idea;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL video surface type that SoketFuntion.setVideoSurface accepts. Nothing in the app creates
 * one yet.
 */
public class RCVideoGLSurfaceView extends GLSurfaceView {

	public RCVideoGLSurfaceView(Context context) {
		super(context);
	}
}
