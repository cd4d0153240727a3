/*
 * Text views that place themselves in a RelativeLayout, either relative to other views by id or at
 * fixed pixel margins, with text sizes in pixels. Each constructor sets text and size, calls init
 * to derive the maxTextSize and minTextSize bounds from that size, then builds new layout params.
 * setScaleValue stores a factor that scaleProcess applies to text size, box size and margins, and
 * refitText shrinks text between the two bounds to fit a width.
 */
package telterel.com.v7idea;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class mTextView extends TextView {
	private mTextView mTv;
	private RelativeLayout.LayoutParams mTvRL;
	private Context thisContext;
	private int parentId;
	private float minTextSize;
	private float maxTextSize;
	private float scaleValue;
	
	public void msetText(String text){
		mTv.setText(text); 
	}

	/**
	 * The context must be a Menu activity holding a view with id parentId; that view is cast to
	 * ImageView, and its layout height decides whether a bottom margin is added.
	 */
	public mTextView(Context context, String text,int id, int frontSize,float scaleValue) {
    	super(context);
    	thisContext=context;
    	mTv=this;
    	mTv.setText(text);
    	mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, frontSize);
    	this.scaleValue=scaleValue;
    	parentId=id;
    	int ParentHeight=0;
    	
    	init();
    	ImageView thisImage=(ImageView) ((Menu)thisContext).findViewById(parentId);
    	if (thisImage!=null){
    		RelativeLayout.LayoutParams thisParentParams=(RelativeLayout.LayoutParams) thisImage.getLayoutParams();
    		ParentHeight=thisParentParams.height;
    	}

    	
    	mTvRL=(RelativeLayout.LayoutParams) mTv.getLayoutParams();
    	mTvRL=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    	
    	mTvRL.addRule(RelativeLayout.ALIGN_LEFT,parentId);
    	mTvRL.addRule(RelativeLayout.ALIGN_RIGHT,parentId);
    	
    	// Only an explicit positive height counts: WRAP_CONTENT and MATCH_PARENT are negative and
    	// take the branch without margin. With scaleValue 1.5 the margin is 30 px.
    	if (ParentHeight>0){
        	mTvRL.addRule(RelativeLayout.ALIGN_BOTTOM,parentId);
        	mTvRL.bottomMargin=(int) (20*scaleValue);
    	}else{
    		mTvRL.addRule(RelativeLayout.ALIGN_BOTTOM,parentId);

    	}

    	mTv.setGravity(Gravity.CENTER);
    	mTv.setLayoutParams(mTvRL);
	}
	
	public mTextView(Context context, String text,int id1,int id2, int frontSize) {
    	super(context);
    	mTv=this;
    	mTv.setText(text);
    	mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, frontSize);
    	init();
    	mTvRL=(RelativeLayout.LayoutParams) mTv.getLayoutParams();
    	mTvRL=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    	// Spans from the top of id1 to the bottom of id2 and sits to the left of id1.
    	mTvRL.addRule(RelativeLayout.ALIGN_TOP,id1);
    	mTvRL.addRule(RelativeLayout.ALIGN_BOTTOM,id2);
    	mTvRL.addRule(RelativeLayout.LEFT_OF,id1);
    	mTv.setGravity(Gravity.CENTER);
    	mTv.setLayoutParams(mTvRL);
	}
	
	public mTextView(Context context, String text,int ItemHeight, int ItemWidth,int x, int y,int frontSize) {
    	super(context);
    	mTv=this;
    	mTv.setText(text);
    	mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, frontSize);
    	init();
    	mTvRL=(RelativeLayout.LayoutParams) mTv.getLayoutParams();
    	mTvRL=new RelativeLayout.LayoutParams(ItemWidth,ItemHeight);
    	mTvRL.leftMargin=x;
    	mTvRL.topMargin=y;
    	mTv.setGravity(Gravity.CENTER);
    	mTv.setLayoutParams(mTvRL);
	}
	
	public mTextView(Context context, String text,int ItemHeight, int ItemWidth,int x, int y,int right,int frontSize) {
    	super(context);
    	mTv=this;
    	mTv.setText(text);
    	mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, frontSize);
    	init();
    	mTvRL=(RelativeLayout.LayoutParams) mTv.getLayoutParams();
    	mTvRL=new RelativeLayout.LayoutParams(ItemWidth,ItemHeight);
    	mTvRL.leftMargin=x;
    	mTvRL.topMargin=y;
    	// The parameter named right is applied as the gravity value.
    	mTv.setGravity(right);
    	
    	mTv.setLayoutParams(mTvRL);
	}
	
	private void init() {
        // getTextSize returns pixels, so the bound follows the size set just before: 34 becomes
        // 30, 40 stays 40; minTextSize is always 20.
        maxTextSize = getTextSize();
 
        if (maxTextSize < 35){
        	maxTextSize = 30;
        }
     
        minTextSize = 20;
       
        
	}
	
		
		/**
		 * Starts at maxTextSize and steps down 1 px until the measured text fits in textWidth
		 * minus padding or minTextSize is reached: text that first fits at 26 px ends at 26, text
		 * that never fits ends at 20, and a textWidth of 0 or less leaves the size unchanged.
		 */
		private void refitText(String text, int textWidth) {
			if (textWidth > 0) {
			  int availableWidth = textWidth - getPaddingLeft()
			    - getPaddingRight();
			  float trySize = maxTextSize;
			  setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
			  
			  while ((trySize > minTextSize)
			    && (getPaint().measureText(text) > availableWidth)) {
			   trySize -= 1;
			   if (trySize <= minTextSize) {
			    trySize = minTextSize;
			    break;
			   }
			   setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
			  }
			  
			  setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
			 }
			
			}
		
		/**
		 * Empty overrides, so text and size changes never trigger refitText.
		 */
		@Override
		protected void onTextChanged(final CharSequence text, final int start,
				final int before, final int after) {
		 
		}

		@Override
		 protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			 
		}

		@Override
		 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		  MeasureSpec.getSize(widthMeasureSpec);
		 }
		
		public float getMinTextSize() {
			return minTextSize;
		}

		/**
		 * Takes an int but stores it as the float bound.
		 */
		public void setMinTextSize(int minTextSize) {
			this.minTextSize = minTextSize;
		}

		public float getMaxTextSize() {
			return maxTextSize;
		}

		public void setMaxTextSize(int maxTextSize) {
			this.maxTextSize = maxTextSize;
		}
		
		public float getScaleValue(){
			return scaleValue;
		}
		
		public void setScaleValue(float value){
			scaleValue=value;
			scaleProcess();
		}
		
		public void scaleProcess(){
			if (mTv!=null){
				// Text size is reset to 36 px times the factor whatever size the constructor
				// chose, e.g. 36 × 1.5 = 54 px.
				mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,36*scaleValue);
				mTvRL=(RelativeLayout.LayoutParams) mTv.getLayoutParams();
				if (mTvRL!=null){
					int width=mTvRL.width;
					int height=mTvRL.height;
					int leftMargin=mTvRL.leftMargin;
					int topMargin=mTvRL.topMargin;
					
					// Values are multiplied by the current factor, so repeated calls compound:
					// width 100 with factor 1.5 becomes 150, then 225. Results of zero or less are
					// not written, which keeps WRAP_CONTENT (-2) and zero margins as they were.
					width=(int) (width*scaleValue);
					
					if(width>0){
						mTvRL.width=width;
					}
					
					height=(int) (height*scaleValue);
					if(height>0){
						mTvRL.height=height;
					}
					
					
					leftMargin=(int) (leftMargin*scaleValue);
					if(leftMargin>0){
						mTvRL.leftMargin=leftMargin;
					}
					
					topMargin=(int) (topMargin*scaleValue);
					if(topMargin>0){
						mTvRL.topMargin=topMargin;
					}
					
					mTv.setLayoutParams(mTvRL);
				}

			}

		}
}
