/*
 * Shows a list of template strings that narrows as the user types and inserts the tapped template
 * through the input service. Filtering is a case-insensitive prefix match on the full list, and
 * the matches replace the displayed list. When nothing matches, the service is asked to run its
 * add-template function. The normalised filter text is also stored in shared state.
 */
package sky.nepali.kb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;
import sky.nepali.myphotokeyboard.SimpleIMEServiceSky;

public class TemplatesAdapterSky extends BaseAdapter implements Filterable {

	Context mContext = null;

	private LayoutInflater infalter;

	ArrayList<String> labels = new ArrayList<String>();

	public ItemFilter mItemFilter;

	private ArrayList<String> filteredData = new ArrayList<String>();

	public TemplatesAdapterSky(Context context, ArrayList<String> labels) {
		super();
		this.mContext = context;
		this.labels = labels;
		// Until the first filter result arrives, filteredData refers to the same list object as
		// labels, so every template is shown.
		this.filteredData = labels;
		this.infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemFilter = new ItemFilter();
	}

	@Override
	public int getCount() {
		return filteredData.size();
	}

	@Override
	public String getItem(int position) {
		return filteredData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = infalter.inflate(R.layout.templatestring_item_green, null);
			holder.tv = (TextView) view.findViewById(R.id.textView1);
			holder.llItem = (LinearLayout) view.findViewById(R.id.llItem);
			view.setTag(holder);
		} else {
			holder = (TemplatesAdapterSky.ViewHolder) view.getTag();
		}
		holder.tv.setText(filteredData.get(position));
		// The click reads getItem at tap time, so it returns the text from the currently filtered
		// list at that position.
		holder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SimpleIMEServiceSky
						.onTemplateItemClick(TemplatesAdapterSky.this.getItem(position));
			}
		});
		return view;

	}

	class ViewHolder {
		TextView tv;

		LinearLayout llItem;
	}

	@Override
	public Filter getFilter() {
		return mItemFilter;
	}

	private class ItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// The match is case-insensitive: the text is lower-cased with Locale.US, and one
			// leading space is dropped. Example: " He" becomes "he".
			String filterText = constraint.toString().toLowerCase(Locale.US);
			if (filterText.startsWith(" "))
				filterText = filterText.substring(1, filterText.length());// drop a leading space
			// The normalised text is stored in KeypadUtilsSky.tempTemplateItem whether or not
			// anything matches.
			KeypadUtilsSky.tempTemplateItem = filterText;
			FilterResults results = new FilterResults();
			ArrayList<String> mList = labels;
			int count = mList.size();
			ArrayList<String> nlist = new ArrayList<String>(count);
			String filterableString;

			// Only the prefix is compared. Example: "he" keeps "Hello" and "hey there" but drops
			// "Hi" and "the end". An empty filter text matches every template.
			for (int i = 0; i < count; i++) {
				filterableString = mList.get(i);
				if (filterableString.toLowerCase(Locale.US).startsWith(
						filterText)) {

					nlist.add(filterableString);

				}
			}
			results.values = nlist;
			results.count = nlist.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// The Filter class runs publishResults on the UI thread, swapping in the matches. An
			// empty result makes the service run templateAddFunction before the list is redrawn.
			filteredData = (ArrayList<String>) results.values;
			if(filteredData.size()==0){
				((SimpleIMEServiceSky)SimpleIMEServiceSky.ims).templateAddFunction();
			}
			notifyDataSetChanged();
		}
	}
}
