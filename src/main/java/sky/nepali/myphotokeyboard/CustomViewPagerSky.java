/*
 * A ViewPager whose swiping can be switched off: after setPagingEnabled(false), both touch
 * handling and interception return false, so the pager neither scrolls nor takes touches from its
 * children.
 */
package sky.nepali.myphotokeyboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPagerSky extends ViewPager {

	public CustomViewPagerSky(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	private boolean isenabled=true;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(isenabled)
		   return super.onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(isenabled)
          return super.onInterceptTouchEvent(event);
		return false;

	}

	public void setPagingEnabled(boolean flag){
		isenabled = flag;
	}
}
