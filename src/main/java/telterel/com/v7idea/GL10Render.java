/*
 * Draws one textured Quad each frame as a GLSurfaceView renderer. onSurfaceCreated sets the fixed
 * GL state once and keeps the GL10 handle for setQuadNewTexture. onSurfaceChanged sets a 45 degree
 * perspective matching the view's aspect. onDrawFrame uploads the bitmap given to setBitmap as a
 * texture and draws the quad, and skips drawing while no bitmap is set.
 */
package telterel.com.v7idea;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL10Render implements GLSurfaceView.Renderer {

    private GL10 thisGLSurface;
    private Quad quad;
    private Context context;
    private float xrot;
    private float yrot;
    private float zrot;
    private Bitmap testBitmap;
    private String fileName = "test.mjpg";
    private String outputFileName = "outputFile.mp4";
    private String file_path = "";
    private ArrayList<byte[]> imageDataList = new ArrayList<byte[]>();
    private ArrayList<ByteArrayInputStream> imageDataStream = new ArrayList<ByteArrayInputStream>();
    private int imageIndex = 0;
    private byte[] imageData = null;

    public GL10Render(Context context) {
        this.context = context;
        quad = new Quad();
    }

    // onSurfaceCreated 代表 OpenGL 的頁面物件被產生時觸發的動作
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        thisGLSurface = gl; // 先將 gl 存起來，供後續動作用
        gl.glEnable(GL10.GL_TEXTURE_2D);            //啟用紋理
        gl.glShadeModel(GL10.GL_SMOOTH);            //啟用陰影平滑
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);    //黑色背景
        gl.glClearDepthf(1.0f);                        //設置深度緩存
        gl.glEnable(GL10.GL_DEPTH_TEST);            //啟用深度測試
        gl.glDepthFunc(GL10.GL_LEQUAL);                //所作深度測試的類型
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);//啟用顏色混合
        gl.glEnable(GL10.GL_BLEND);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);//告訴系統對透視進行修正
    }

    @Override
    // 此函數可想成網頁頁面重新繪製時觸發的事件，而對應的副程式寫入便牽動著畫面如何呈現。
    public void onDrawFrame(GL10 gl) {
        // The logged time, in milliseconds, covers clearing, the texture upload and the draw.
        long start=System.currentTimeMillis();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); // 清除螢幕與深度緩衝
        gl.glLoadIdentity();// 重置當前的模型觀察矩陣
        gl.glTranslatef(0.0f, 0.0f, -5.0f);// 移動方塊的位置，x,y,z 三軸設定 x 橫向移動、y直向移動、z深度(小於0
        // 代表遠離，大於0代表接近)
        gl.glScalef(3.2f, 1.8f, 1.0f);
        // 設定旋轉量
        gl.glRotatef(xrot, 1.0f, 0.0f, 0.0f);
        gl.glRotatef(yrot, 0.0f, 1.0f, 0.0f);
        // Listed last but applied first: OpenGL applies these matrices to vertices in reverse
        // order. The -90 degree z turn comes before the 3.2 by 1.8 stretch, which therefore acts
        // on the turned quad's screen axes, and the quad ends 5 units away, inside the 0.1 to 100
        // depth range.
        gl.glRotatef(-90.0f,0.0f,0.0f,1.0f);
        if (testBitmap!=null)
        {
            // The texture is loaded again from the current bitmap on every frame before drawing.
            quad.testLoadGLTexture(gl, context, testBitmap);
            quad.draw(gl);
            long end = System.currentTimeMillis();
            if(end>0)
            {
                Log.d("劃製時間","共: "+(end-start));
            }
        }
    }
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (height == 0) {
            height = 1;// 調整為1，避免height為0時，後面會當除數造成程式錯誤
        }
        gl.glViewport(0, 0, width, height);// 設定螢幕顯示尺寸
        gl.glMatrixMode(GL10.GL_PROJECTION);// 選擇投影矩陣
        gl.glLoadIdentity(); // 重設投影矩陣
        // Example: a 1920 by 1080 surface gives an aspect of about 1.78, a view wider than tall
        // with the same 45 degree vertical field.
        GLU.gluPerspective(gl, 45.0f, (float) width / (float) height, 0.1f,
                100.0f);// 設定螢幕的尺寸大小
        gl.glMatrixMode(GL10.GL_MODELVIEW);// 選擇模型觀察矩陣
        gl.glLoadIdentity();
    }
    /**
     * Stores the bitmap that the next frame and each later one upload; null stops the drawing.
     */
    public void setBitmap(Bitmap useBitmap)
    {
        testBitmap=useBitmap;
    }
    public void setImageData(byte[] imageData)
    {
        this.imageData = imageData;
    }
    /**
     * Needs thisGLSurface, which is null until onSurfaceCreated has run.
     */
    public void setQuadNewTexture(byte[] imageData)
    {
        quad.loadGLTexture(thisGLSurface, context, imageData);   //加載圖片
    }
}
