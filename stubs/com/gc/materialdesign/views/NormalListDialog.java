// Stands in for the material-design library's NormalListDialog (not served by any registry here):
// a Dialog with a title and a list of items that reports item clicks to an OnOperItemClickL.
// The animations are not played.
package com.gc.materialdesign.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.utils.OnOperItemClickL;

public class NormalListDialog extends Dialog {
	private final TextView title;
	private OnOperItemClickL listener;

	public NormalListDialog(Context context, String[] items) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		title = new TextView(context);
		title.setPadding(pad, pad, pad, pad);
		title.setTextSize(18);
		title.setTextColor(Color.WHITE);
		title.setBackgroundColor(Color.DKGRAY);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null)
					listener.onOperItemClick(parent, view, position, id);
			}
		});
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(title);
		root.addView(list);
		setContentView(root);
	}

	public NormalListDialog title(String text) {
		title.setText(text);
		return this;
	}

	public NormalListDialog titleBgColor(int color) {
		title.setBackgroundColor(color);
		return this;
	}

	public NormalListDialog showAnim(String anim) {
		return this;
	}

	public NormalListDialog dismissAnim(String anim) {
		return this;
	}

	public void setOnOperItemClickL(OnOperItemClickL l) {
		listener = l;
	}
}
