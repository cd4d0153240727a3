/*
 * An image view used as a button, placed in a RelativeLayout by pixel size and margins and given a
 * view id. As with TitleBar, sizes start in 960-wide design pixels and setScaleValue multiplies
 * the stored layout params. A listener passed in, or set later, is attached to the view.
 */
package telterel.com.v7idea;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class mButton extends ImageView {

	private RelativeLayout.LayoutParams layoutParams;

	private mButton thisButton = this;

	public float scaleValue = 1.0f;

	public View.OnClickListener ms;

	/**
	 * Height comes before width and x before y; FIT_XY stretches the image to the box.
	 */
	public mButton(Context context, int ItemHeight, int ItemWidth, int setX,
			int setY, int Background, int id) {
		super(context);
		this.thisButton.setImageResource(Background);
		this.thisButton.setScaleType(ImageView.ScaleType.FIT_XY);
		this.layoutParams = (RelativeLayout.LayoutParams) this.thisButton.getLayoutParams();
		this.layoutParams = new RelativeLayout.LayoutParams(ItemWidth, ItemHeight);
		this.layoutParams.leftMargin = setX;
		this.layoutParams.topMargin = setY;
		this.thisButton.setLayoutParams(layoutParams);
		// The id tells buttons apart, such as 1000 and 1001 for the two list buttons in
		// VideoUtility.
		this.thisButton.setId(id);
	}

	public mButton(Context context, int ItemHeight, int ItemWidth, int setX,
			int setY, int Background, View.OnClickListener OnClickListener) {
		super(context);
		this.thisButton.setImageResource(Background);
		this.thisButton.setScaleType(ImageView.ScaleType.FIT_XY);
		this.layoutParams = new RelativeLayout.LayoutParams(ItemWidth, ItemHeight);
		this.layoutParams.leftMargin = setX;
		this.layoutParams.topMargin = setY;
		this.thisButton.setLayoutParams(layoutParams);
		if (OnClickListener != null) {
			this.ms = OnClickListener;
			this.thisButton.setOnClickListener(this.ms);
		}
	}

	public void setClickListener(View.OnClickListener OnClickListener) {
		this.ms = OnClickListener;
		this.thisButton.setOnClickListener(this.ms);
	}

	public float getScaleValue() {
		return scaleValue;
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
		scaleProcess();
	}

	/**
	 * Scales the current params, not the originals, so a second call scales again; values at or
	 * below zero are skipped, so a zero margin stays zero. In VideoUtility, 156x93 at (10, 444)
	 * becomes 208x124 at (13, 592) with 1.333.
	 */
	public void scaleProcess() {
		if (thisButton != null) {
			layoutParams = (RelativeLayout.LayoutParams) thisButton.getLayoutParams();
			if (layoutParams != null) {
				int width = layoutParams.width, height = layoutParams.height, leftMargin = layoutParams.leftMargin, topMargin = layoutParams.topMargin;
				width = (int) (width * scaleValue);
				if (width > 0)
					layoutParams.width = width;
				height = (int) (height * scaleValue);
				if (height > 0)
					layoutParams.height = height;
				leftMargin = (int) (leftMargin * scaleValue);
				if (leftMargin > 0)
					layoutParams.leftMargin = leftMargin;
				topMargin = (int) (topMargin * scaleValue);
				if (topMargin > 0)
					layoutParams.topMargin = topMargin;

				thisButton.setLayoutParams(layoutParams);
			}
		}
	}
}
