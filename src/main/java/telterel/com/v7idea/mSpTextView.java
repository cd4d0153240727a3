/*
 * A centered TextView that places itself in a RelativeLayout as a fixed box, ItemWidth by
 * ItemHeight, offset x from the left and y from the top, with frontSize passed to setTextSize,
 * which reads it as scaled sp.
 */
package telterel.com.v7idea;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class mSpTextView extends TextView{
	private mSpTextView mSpTv=this;
	private RelativeLayout.LayoutParams mSpTvRL;
	
	public mSpTextView(Context context, String text,int ItemHeight, int ItemWidth,int x, int y,int frontSize) {
    	super(context);
    	mSpTv.setText(text);
    	mSpTv.setTextSize(frontSize);
    	mSpTvRL=(RelativeLayout.LayoutParams) mSpTv.getLayoutParams();
    	mSpTvRL=new RelativeLayout.LayoutParams(ItemWidth,ItemHeight);
    	mSpTvRL.leftMargin=x;
    	mSpTvRL.topMargin=y;
    	mSpTv.setGravity(Gravity.CENTER);
    	mSpTv.setLayoutParams(mSpTvRL);
	}


}
