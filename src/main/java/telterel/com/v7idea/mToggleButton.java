/*
 * Builds a ToggleButton placed in a RelativeLayout by size and left/top margins, with an id and
 * optional checked-change or touch listeners. setScaleValue stores a factor and at once multiplies
 * the view's current layout params by it through scaleProcess, so each call scales already-scaled
 * values again: width 100 at 1.5 becomes 150, and a second call makes 225.
 */
package telterel.com.v7idea;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

public class mToggleButton extends ToggleButton {
    private mToggleButton thisTB=this;
    /**
     * Each constructor replaces this with new params, so the initializer's value is not kept.
     */
    private RelativeLayout.LayoutParams mTB=(RelativeLayout.LayoutParams)thisTB.getLayoutParams();
    private CompoundButton.OnCheckedChangeListener  mTBOCL;
    private View.OnTouchListener mTBOTL;

    public mToggleButton(Context context,int ItemHeight,int ItemWidth,int x,int y,int id) {
        super(context);
        // The constructor takes height before width, while LayoutParams takes width first.
        mTB=new RelativeLayout.LayoutParams(ItemWidth,ItemHeight);
        mTB.leftMargin=x;
        mTB.topMargin=y;
        thisTB.setLayoutParams(mTB);
        thisTB.setId(id);
    }

    public mToggleButton(Context context,int ItemHeight,int ItemWidth,int x,int y,int id,CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener) {
        super(context);
        mTB=new RelativeLayout.LayoutParams(ItemWidth,ItemHeight);
        mTB.leftMargin=x;
        mTB.topMargin=y;
        thisTB.setLayoutParams(mTB);
        thisTB.setId(id);
        // A null listener is not installed here, which leaves any existing listener in place.
        if(mOnCheckedChangeListener!=null) {
            mTBOCL = mOnCheckedChangeListener;
            thisTB.setOnCheckedChangeListener(mTBOCL);
        }
    }

    public void setChangeListener(CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener){
        mTBOCL=mOnCheckedChangeListener;
        thisTB.setOnCheckedChangeListener(mTBOCL);
    }

    public void setOTL(View.OnTouchListener mOnTouchListener){
        mTBOTL=mOnTouchListener;
        thisTB.setOnTouchListener(mTBOTL);
    }

    private float scaleValue;

    public float getScaleValue() {
        return scaleValue;
    }

    public void setScaleValue(float mScaleValue) {
        scaleValue = mScaleValue;
        scaleProcess();
    }

    // Scales size and margins by scaleValue; a value that would not be positive is left unchanged.
    public void scaleProcess(){
        if(thisTB!=null) {
            mTB = (RelativeLayout.LayoutParams) thisTB.getLayoutParams();

            if(mTB!=null) {
                int mTBLPW=mTB.width;
                int mTBLPH=mTB.height;
                int mTBLPLM=mTB.leftMargin;
                int mTBLPTM=mTB.topMargin;

                // The cast truncates toward zero: 3 at scale 0.5 gives 1. A zero margin stays
                // zero, and a negative size such as -1 is kept at scale 2, since -2 is not
                // positive.
                mTBLPW=(int)(mTBLPW*scaleValue);
                if(mTBLPW>0) {
                    mTB.width=mTBLPW;
                }

                mTBLPH=(int)(mTBLPH*scaleValue);
                if(mTBLPH>0) {
                    mTB.height=mTBLPH;
                }

                mTBLPLM=(int)(mTBLPLM*scaleValue);
                if(mTBLPLM>0) {
                    mTB.leftMargin=mTBLPLM;
                }

                mTBLPTM=(int)(mTBLPTM*scaleValue);
                if(mTBLPTM>0) {
                    mTB.topMargin=mTBLPTM;
                }

                // Passing the params back through setLayoutParams makes the view take on the
                // changed size and margins.
                thisTB.setLayoutParams(mTB);
            }
        }
    }
}
