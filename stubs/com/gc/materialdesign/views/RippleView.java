// Stands in for the material-design library's RippleView (not served by any registry here):
// a plain container; rows click through it as through any clickable view (no ripple drawn).
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RippleView extends RelativeLayout {
	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
