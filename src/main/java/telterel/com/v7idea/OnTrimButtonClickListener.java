/*
 * Plays an animation resource on whichever view is clicked, loading it from the stored context and
 * animation id on every click, while the channel number and trim value given to the constructor
 * are kept in protected fields.
 */
package telterel.com.v7idea;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class OnTrimButtonClickListener implements View.OnClickListener {
	private Intent intent;
	private boolean finishAcitivity=false;
	protected  Context parentContext;
	protected int channelNo;
	protected int trimValue;
	protected int animationId;
	/**
	 * The animation id must name a valid animation resource, or loadAnimation in onClick throws.
	 */
	public OnTrimButtonClickListener(Context thisContext, int channelId, int value,int AnimationResulceId){
		animationId=AnimationResulceId;
		parentContext=thisContext;
		channelNo=channelId;
		trimValue=value;
	}

	@Override
	public void onClick(View thisView) {
		Log.d("OnClickListenerWithAnimation", "按下按鈕了.....");
		// A fresh Animation is loaded on each click, so no listener or state carries over between
		// clicks.
		Animation buttonAnimation =
				AnimationUtils.loadAnimation(
						parentContext,
						animationId);
		buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}

			// The end callback is empty, so nothing happens once the animation finishes.
			public void onAnimationEnd(Animation animation) {
			}
		});
		thisView.startAnimation(buttonAnimation);
	}

}
