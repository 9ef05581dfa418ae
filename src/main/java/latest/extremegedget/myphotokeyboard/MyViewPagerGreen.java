/*
 * A ViewPager whose swiping between pages can be switched off with setBlockSwipe. While blocked,
 * onInterceptTouchEvent returns false, so the pager never takes over a drag and child views keep
 * their touches.
 */
package latest.extremegedget.myphotokeyboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPagerGreen extends ViewPager {

	private boolean blockSwipe = false;

	public MyViewPagerGreen(Context context) {
		super(context);
	}

	public MyViewPagerGreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBlockSwipe(boolean block) {
		blockSwipe = block;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (blockSwipe) {
			return false;
		} else {
			return super.onInterceptTouchEvent(event);
		}
	}

}
