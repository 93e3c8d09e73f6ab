/*
 * Shows a checkable list of font styles and saves the user's pick. Each row shows its font name
 * drawn in its own typeface: the default for position 0, otherwise the asset at
 * KeypadUtilsSky.fontFromAsset[position]. The row matching KeypadUtilsSky.CurrentFontStyle is
 * checked and drawn larger. Tapping a row stores its position in the THEME_PREFS preferences under
 * "CurrFontStyle", updates the global index, and redraws the list. The redraw moves the check
 * mark.
 */
package sky.nepali.kb.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.RippleView;

import java.util.ArrayList;

import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;

public class FontStyleAdapterSky extends BaseAdapter {
    Context mContext = null;
    ArrayList<String> fontsName;
    private LayoutInflater infalter;
    Typeface typeface;
    SharedPreferences prefs;
    /**
     * One editor is kept for the adapter's lifetime and reused by every tap.
     */
    SharedPreferences.Editor edit;

    public FontStyleAdapterSky(Context context, ArrayList<String> fontNames) {
        mContext = context;
        this.fontsName = fontNames;
        prefs = mContext.getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE);
        edit = prefs.edit();
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }


    @Override
    public int getCount() {

        return fontsName.size();
    }

    @Override
    public String getItem(int position) {
        return fontsName.get(position);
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
            vi = infalter.inflate(R.layout.font_item, null);
            holder = new ViewHolder();
            holder.txt_Mediumtext = (TextView) vi.findViewById(R.id.textlang);
            holder.rl = (RelativeLayout) vi.findViewById(R.id.rlLang);
            holder.chk_box = (CheckBox) vi.findViewById(R.id.langselection);
            holder.rv = (RippleView) vi.findViewById(R.id.llm);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        if (position == 0) {
            holder.txt_Mediumtext.setTypeface(Typeface.DEFAULT);
        } else {
            typeface = Typeface.createFromAsset(mContext.getAssets(), KeypadUtilsSky.fontFromAsset[position]);
            holder.txt_Mediumtext.setTypeface(typeface);
        }

        holder.txt_Mediumtext.setText(fontsName.get(position));

        // The selected row grows to 18 and others stay at 16. Only unselected rows get an explicit
        // colour, so a selected row keeps whatever colour its view already carries.
        if (KeypadUtilsSky.CurrentFontStyle == position) {
            holder.chk_box.setChecked(true);
            holder.txt_Mediumtext.setTextSize(18);
        } else {
            holder.chk_box.setChecked(false);
            holder.txt_Mediumtext.setTextSize(16);
            holder.txt_Mediumtext.setTextColor(Color.parseColor("#343434"));
        }
        // The listener is replaced on every bind, so a recycled row always reports its current
        // position rather than the one it first showed.
        holder.rv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeypadUtilsSky.flg_lang_change = 0;
                edit.putInt("CurrFontStyle", position);
                // apply() writes in the background and commit() writes synchronously; the flag
                // chooses between them.
                if (KeypadUtilsSky.isUpHoneycomb)
                    edit.apply();
                else
                    edit.commit();

                // The global index is updated before notifyDataSetChanged so the redraw compares
                // each row against the new choice.
                KeypadUtilsSky.CurrentFontStyle = position;
                notifyDataSetChanged(); // update Ui
            }
        });

        return vi;
    }

    static class ViewHolder {
        protected TextView txt_Mediumtext;
        RelativeLayout rl;
        RippleView rv;
        protected CheckBox chk_box;
    }

}
