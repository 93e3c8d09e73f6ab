// Stands in for the material-design library's OnOperItemClickL (not served by any registry here):
// the item click callback of NormalListDialog.
package com.gc.materialdesign.utils;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
	void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
