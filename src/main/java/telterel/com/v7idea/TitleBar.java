/*
 * Places a stretched image in a RelativeLayout at a given pixel box, for bars and titles. The
 * constructors store width, height and left and top margins in layout params, and can attach a
 * click listener. setScaleValue then multiplies those stored params by a factor in scaleProcess,
 * so the box starts in 960-wide design pixels and ends sized to the screen.
 */
package telterel.com.v7idea;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TitleBar extends ImageView {
	private RelativeLayout.LayoutParams thisLayoutParams;
	private TitleBar thisObj = this;
	private float scaleValue;
	private OnClickListener clickListener;
	/**
	 * Parameter order is height before width; FIT_XY stretches the drawable to fill the box.
	 */
	public TitleBar(Context context,int setX,int setY,int setHeight,int setWidth,int Background) {
		super(context);
		
		this.thisObj.setImageResource(Background);
		this.thisObj.setScaleType(ImageView.ScaleType.FIT_XY);
		this.thisLayoutParams = (RelativeLayout.LayoutParams) this.thisObj.getLayoutParams();
		this.thisLayoutParams = new RelativeLayout.LayoutParams(setWidth,setHeight);
		this.thisLayoutParams.leftMargin = setX;
		this.thisLayoutParams.topMargin = setY;
		this.thisObj.setLayoutParams(thisLayoutParams);
	}
	public TitleBar(Context context,int setX,int setY,int setHeight,int setWidth,int Background,OnClickListener OnClickListener) {
		super(context);
		
		// This variant draws the resource as the view background instead of the image, so no scale
		// type is set.
		this.thisObj.setBackgroundResource(Background);
		this.thisLayoutParams = (RelativeLayout.LayoutParams) this.thisObj.getLayoutParams();
		this.thisLayoutParams = new RelativeLayout.LayoutParams(setWidth,setHeight);
		this.thisLayoutParams.leftMargin = setX;
		this.thisLayoutParams.topMargin = setY;
		this.thisObj.setLayoutParams(thisLayoutParams);
		if (OnClickListener != null) {
			this.clickListener = OnClickListener;
			this.thisObj.setOnClickListener(this.clickListener);
		}
	}
	public void setClickListener(OnClickListener OnClickListener) {
		this.clickListener = OnClickListener;
		this.thisObj.setOnClickListener(this.clickListener);
	}
	public float getScaleValue() {
		return scaleValue;
	}
	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
		scaleProcess();
	}
	/**
	 * Reads the params back from the view and scales each of the four values. A result of zero or
	 * less is left as it was, so MATCH_PARENT or WRAP_CONTENT sizes and zero margins survive. Each
	 * call scales the current values again: at 1.333 a width of 960 becomes 1280, then 1706 on a
	 * second call.
	 */
	public void scaleProcess() {
		if (thisObj != null) {
			thisLayoutParams = (RelativeLayout.LayoutParams) thisObj.getLayoutParams();
			if (thisLayoutParams != null) {
				int width = thisLayoutParams.width,height = thisLayoutParams.height,
						leftMargin = thisLayoutParams.leftMargin,topMargin=thisLayoutParams.topMargin;
				width = (int)(width * scaleValue);
				if (width > 0)
					thisLayoutParams.width = width;
				height = (int)(height*scaleValue);
				if (height > 0)
					thisLayoutParams.height = height;
				leftMargin = (int)(leftMargin*scaleValue);
				if (leftMargin > 0)
					thisLayoutParams.leftMargin = leftMargin;
				topMargin = (int)(topMargin*scaleValue);
				if (topMargin > 0)
					thisLayoutParams.topMargin = topMargin;
				
				Log.d("Title Bar Scale Process", "leftMargin:"+leftMargin+";Width:"+width);
				thisObj.setLayoutParams(thisLayoutParams);
			}
		}
	}
}
