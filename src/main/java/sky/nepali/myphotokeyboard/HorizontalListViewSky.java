package sky.nepali.myphotokeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.AdapterView;

public class HorizontalListViewSky extends HorizontalScrollView {
	public HorizontalListViewSky(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {}
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {}
}
