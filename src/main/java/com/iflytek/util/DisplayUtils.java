/*
 * Converts between density-independent units and pixels, rounding to ints, and derives layout
 * figures from screen size: a keyboard height ratio, a one-hand-mode check, system bar heights and
 * a fit-inside scale factor. Every method is static and keeps no state. The Context versions read
 * density from the current resources, and showToastTip reuses a Toast held by the caller.
 */
package com.iflytek.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.widget.Toast;

public class DisplayUtils
{
	/**
	 * The signed 0.5 makes the int cast round half away from zero. For example, at density 1.5, a
	 * value of 3 gives 4.5+0.5=5 and -3 gives -4.5-0.5=-5.
	 */
	public static int convertDipOrPx(Context context, int value)
	{
		float density = context.getResources().getDisplayMetrics().density; // 密度
		float scale = value >= 0 ? 0.5f : -0.5f;

		value = (int)(value * density + scale);
		return value;
	}

	public static int convertPxOrDip(Context context, int value)
	{
		float density = context.getResources().getDisplayMetrics().density; // 密度
		float scale = value >= 0 ? 0.5f : -0.5f;

		value = (int)(value / density + scale);
		return value;
	}
	
	public static float getInputLayoutRatio(int height, double length)
	{
		// Starts at 0.85 for height 480 and falls 0.12 per further 480 px; height 800 gives
		// 0.85-0.08=0.77.
		float result = (height / 480.0f - 1.0f) * -0.120000005f + 0.85f;
		float maxLength = 4.3f;
		// Lengths below 4.3 are raised to 4.3 so they add nothing. A larger length lowers the
		// ratio: 5.0 subtracts about 0.029, turning 0.77 into about 0.741, before the clamp to
		// [0.72, 0.85].
		if (length < maxLength)
		{
			length = maxLength;
		}
		result += (float)(length - maxLength) * -0.041176476f;
		
		if (result > 0.85f)
		{
			result = 0.85f;
		}
		else if (result < 0.72f)
		{
			result = 0.72f;
		}

		return result;
	}
	
	/**
	 * Widths below 480 never qualify, and widths of 700 or more always do. Between them, length
	 * plus 0.05 must reach 4.3: width 540 passes with length 4.3 and fails with 4.0.
	 */
	public static boolean getIsSupportSingleHand(int width, int height, double length)
	{
		if (width < 480)
		{
			return false;
		}
		
		boolean result = false;
		
		if (width < 700)
		{
			;
		}
		else
		{
			result = true;
		}
		
		if (!result)
		{
			if (length + 0.05 >= 4.3f)
			{
				result = true;
			}
		}
		
		return result;
	}
	
	public static int getNavigationBarHeight(Context mContext)
	{
        Resources resources = mContext.getResources();
        // An id of 0 means the platform has no such dimension; both that case and a failed lookup
        // yield 0.
        int resourceId = mContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) 
        {  
        	try
        	{
	    		return resources.getDimensionPixelSize(resourceId);
	    	}
        	catch(NotFoundException e)
        	{  
        		return 0;  
        	}
        }   
        
        return 0;
    }
	
	public static float getScaleRatio(float targetWidth, float targetHeight, float sourceWidth, float sourceHeight)
	{
		// A zero source side falls back to ratio 1 instead of dividing by zero. The smaller ratio
		// fits the source inside the target: target 100x200 from source 50x50 gives min(2,4)=2.
		float ratioWidth = sourceWidth == 0 ? 1.0f : targetWidth / sourceWidth;
		float ratioHeight = sourceHeight == 0 ? 1.0f : targetHeight / sourceHeight;
		return Math.min(ratioWidth, ratioHeight);
	}

	public static int getStatusBarHeight(Context context)
	{
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			try
			{
				return resources.getDimensionPixelSize(resourceId);
			}
			catch(NotFoundException e)
			{
			}
		}
		return 0;
	}

	public static int px2sp(float pxValue, float fontScale) {
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static int px2sp(Context context,  float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static int px2spCeil(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Truncates without the 0.5 added by px2sp: 29 px at scale 2 gives 14 here, while px2sp
		// gives 15.
		return (int) (pxValue / fontScale);
	}

	public static Toast showToastTip(Context context, Toast tempToast, int textId){
        return showToastTip(context, tempToast, context.getString(textId));
    }
    
    /**
     * Pass the returned Toast back in on the next call so one toast is updated instead of new ones
     * stacking; a null tempToast creates a LENGTH_LONG toast.
     */
    public static Toast showToastTip(Context context, Toast tempToast, String text){
        if(tempToast == null){
            tempToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        }else{
            // SDK is the API level as a string; below level 11 the old toast is cancelled before
            // its text changes.
            if(Integer.parseInt(android.os.Build.VERSION.SDK) < 11) {
                tempToast.cancel();
            }
            tempToast.setText( text);   
        }
        tempToast.show(); 
        return tempToast;
    }

	public static int sp2px(float spValue, float fontScale) {
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

}
