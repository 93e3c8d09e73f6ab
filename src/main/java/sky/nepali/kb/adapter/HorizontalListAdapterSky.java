/*
 * Supplies a horizontal strip of layout-choice buttons. The adapter recycles rows through a
 * ViewHolder. Each button's background is chosen by position, and every click goes to the running
 * input service's gridLayoutClick with that position. The button names in the list set only how
 * many items there are; their text is never shown.
 */
package sky.nepali.kb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;

import sky.nepali.myphotokeyboard.R;
import sky.nepali.myphotokeyboard.SimpleIMEServiceSky;

public class HorizontalListAdapterSky extends BaseAdapter {

    Context mContext = null;
    /**
     * Only its size and items are used here. Button images come from the position switch, not from
     * these strings.
     */
    ArrayList<String> buttonNameArrayList;
    private LayoutInflater infalter;

    public HorizontalListAdapterSky(Context context, ArrayList<String> buttonNames) {
        mContext = context;
        this.buttonNameArrayList = buttonNames;
        infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return buttonNameArrayList.size();
    }

    @Override
    public String getItem(int position) {
        return buttonNameArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        View vi = convertView;
        ViewHolder holder;
        if (vi == null) {
            vi = infalter.inflate(R.layout.cutom_grid_item_green, null);
            holder = new ViewHolder();
            holder.btn = (Button) vi.findViewById(R.id.GridItemButton);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // Positions 0 to 4 map to lay1 to lay5. Any later position has no case, so its button
        // keeps the background it had from inflation or from a previous row.
        switch (position) {
            case 0:
                holder.btn.setBackgroundResource(R.drawable.lay1);
                break;
            case 1:
                holder.btn.setBackgroundResource(R.drawable.lay2);
                break;
            case 2:
                holder.btn.setBackgroundResource(R.drawable.lay3);
                break;
            case 3:
                holder.btn.setBackgroundResource(R.drawable.lay4);
                break;
            case 4:
                holder.btn.setBackgroundResource(R.drawable.lay5);
                break;

        }

        // The listener is set again on every bind so a recycled button reports its current
        // position; gridLayoutClick receives that index, for example 2 for the lay3 button.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SimpleIMEServiceSky) SimpleIMEServiceSky.ims).gridLayoutClick(position);

            }
        });

        return vi;
    }

    static class ViewHolder {
        protected Button btn;
    }
}
