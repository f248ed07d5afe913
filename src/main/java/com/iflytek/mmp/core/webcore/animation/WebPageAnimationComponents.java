package com.iflytek.mmp.core.webcore.animation;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lets a page choose the transition between local pages ("WebPageAnimation"):
 * setPageAnimation [type, duration] with type "none", "fade" or "slide", and
 * setFlipPage [isRight, duration] where a duration of -1 turns the page turn off.
 * Index 0 of the animation arrays is used going forward, index 1 going back.
 */
public class WebPageAnimationComponents implements Components {

	public Animation[] commonInAnimations = new Animation[2];
	public Animation[] commonOutAnimations = new Animation[2];
	public boolean flipPageDirection = true;
	public int flipPageDuration = -1;

	@Override
	public void init(Context context, Object container) {
	}

	@Override
	public ComponentsResult exec(String action, String args) {
		try {
			JSONArray array = new JSONArray(args);
			if ("setPageAnimation".equals(action)) {
				setPageAnimation(array.getString(0), array.getInt(1));
				return new ComponentsResult();
			} else if ("setFlipPage".equals(action)) {
				flipPageDirection = array.getBoolean(0);
				flipPageDuration = array.getInt(1);
				return new ComponentsResult();
			}
		} catch (JSONException e) {
			return new ComponentsResult("JSON error", "");
		}
		return new ComponentsResult("Invalid action", "");
	}

	private void setPageAnimation(String type, int duration) {
		if ("fade".equals(type)) {
			commonOutAnimations[0] = new AlphaAnimation(1.0F, 0.0F);
			commonInAnimations[0] = new AlphaAnimation(0.0F, 1.0F);
			commonOutAnimations[1] = new AlphaAnimation(1.0F, 0.0F);
			commonInAnimations[1] = new AlphaAnimation(0.0F, 1.0F);
		} else if ("slide".equals(type)) {
			// Forward: the old page leaves to the left and the new one comes from the right.
			commonOutAnimations[0] = slide(0.0F, -1.0F);
			commonInAnimations[0] = slide(1.0F, 0.0F);
			commonOutAnimations[1] = slide(0.0F, 1.0F);
			commonInAnimations[1] = slide(-1.0F, 0.0F);
		} else {
			for (int i = 0; i < 2; i++) {
				commonOutAnimations[i] = null;
				commonInAnimations[i] = null;
			}
			return;
		}
		for (int i = 0; i < 2; i++) {
			commonOutAnimations[i].setDuration(duration);
			commonInAnimations[i].setDuration(duration);
		}
	}

	private static Animation slide(float fromX, float toX) {
		return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
	}

	@Override
	public void onDestroy() {
	}
}
