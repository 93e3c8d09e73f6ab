/*
 * An AdapterView that lays every adapter item side by side in one row and scrolls with scrollTo.
 * All children are built at once whenever the view has none, and the data observer clears them on
 * any change so that the next layout rebuilds them. Touches record the start position and scroll;
 * a move beyond the touch slop drags within 0..maxScroll, and otherwise the release hit-tests
 * children in content coordinates and calls performItemClick.
 */
package sky.nepali.myphotokeyboard;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** An AdapterView laying its adapter's items out in one row; a drag scrolls it, a tap clicks the item under it. */
public class HorizontalListViewSky extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int maxScroll, downScroll;
	private float downX;
	private boolean dragging;
	private final int slop;
	/**
	 * Dropping every child here makes the next onLayout inflate all items again from the adapter.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			removeAllViewsInLayout();
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListViewSky(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() { return adapter; }

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		// Calling onChanged directly forces the rebuild for the newly set adapter.
		observer.onChanged();
	}

	@Override
	public View getSelectedView() { return null; }

	@Override
	public void setSelection(int position) {}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (adapter == null) return;
		// Views are requested only when none exist, with a null convertView, so one view is
		// created for every item.
		if (getChildCount() == 0) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View v = adapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				addViewInLayout(v, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
			}
		}
		int x = 0, h = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			// Width is left unconstrained so each item takes its natural width, while the height
			// is fixed to the view's own height.
			v.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
					getChildMeasureSpec(MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY), 0, lp.height));
			v.layout(x, 0, x + v.getMeasuredWidth(), v.getMeasuredHeight());
			x += v.getMeasuredWidth();
		}
		// For example, 900 px of items in a 600 px wide view gives maxScroll = 300.
		maxScroll = Math.max(0, x - (r - l));
		// This pulls the scroll back in when the content has become shorter than the current
		// offset allows.
		scrollTo(Math.min(getScrollX(), maxScroll), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Forwarding events here keeps the drag state current even while a child receives the
		// touch; once dragging is true, the parent intercepts the rest of the gesture.
		if (ev.getAction() != MotionEvent.ACTION_UP) onTouchEvent(ev);
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downScroll = getScrollX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > slop) dragging = true;
			if (dragging) scrollTo(Math.max(0, Math.min(maxScroll, downScroll + (int) (downX - ev.getX()))), 0);
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				// Adding the scroll offset maps the tap into child coordinates; a tap at x = 50
				// with a scroll of 300 hits the child that spans 350.
				int x = (int) ev.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View v = getChildAt(i);
					if (x >= v.getLeft() && x < v.getRight()) {
						performItemClick(v, i, adapter.getItemId(i));
						break;
					}
				}
			}
			break;
		}
		return true;
	}
}
