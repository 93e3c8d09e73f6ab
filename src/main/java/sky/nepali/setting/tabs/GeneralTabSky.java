/*
 * Builds the general settings tab. It inflates the layout and sets each check box from the current
 * static flags in KeypadUtilsSky. It then attaches listeners so that each later toggle writes a
 * boolean to the editor held by KeyboardSettingActivitySky and also updates the matching static
 * flag at once. Because each listener updates both the stored key and the in-memory flag, the
 * keyboard sees the change without reading storage again.
 */
package sky.nepali.setting.tabs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import sky.nepali.myphotokeyboard.KeyboardSettingActivitySky;
import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;

public class GeneralTabSky extends Fragment {
    CheckBox chk_capsOnOffchk;
    CheckBox chk_vibrateOnOffchk;
    CheckBox chk_suggestionOnOffchk;
    CheckBox chk_previewOnOffchk;

    public GeneralTabSky() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.general_tab,container,false);
        // Views are found and seeded before any listener is attached, so the setChecked calls
        // inside FindViews fire no listener and write nothing back to storage.
        FindViews(view);
        chk_capsOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
                // The put is committed before the flag is updated. For example, unchecking writes
                // capsEnable=false and commits it, then isCapsOn becomes false.
                KeyboardSettingActivitySky.edit.putBoolean("capsEnable", ischecked);
                KeyboardSettingActivitySky.edit.commit();
                KeypadUtilsSky.isCapsOn = ischecked;
            }
        });
        chk_vibrateOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
                KeyboardSettingActivitySky.edit.putBoolean("vibEnable", ischecked);
                KeyboardSettingActivitySky.edit.commit();
                KeypadUtilsSky.isVibrateOn = ischecked;
            }
        });
        chk_suggestionOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
                KeyboardSettingActivitySky.edit.putBoolean("suggestionEnable", ischecked);
                KeyboardSettingActivitySky.edit.commit();
                KeypadUtilsSky.SuggestionView = ischecked;

            }
        });
        // Fonts are loaded from the activity's assets, so this must run while the fragment is
        // attached, as it is inside onCreateView.
        ApplyFonts(view);
        return  view;
    }

    private void ApplyFonts(View v){
        Typeface tfBlack  = Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        Typeface tfNormal = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");
        ((TextView) v.findViewById(R.id.simpletext3)).setTypeface(tfNormal);
        ((TextView) v.findViewById(R.id.simpletext4)).setTypeface(tfNormal);
        ((TextView) v.findViewById(R.id.simpletext6)).setTypeface(tfNormal);
        ((TextView) v.findViewById(R.id.simpletext7)).setTypeface(tfNormal);
    }

    /**
     * Looks up the check boxes by id and copies the current flags onto them. Every box is set in
     * both branches, so it mirrors its flag even when the layout's default state differs.
     */
    private void FindViews(View v){
        chk_capsOnOffchk = (CheckBox) v.findViewById(R.id.checkBox1);
        chk_vibrateOnOffchk = (CheckBox) v.findViewById(R.id.checkBox3);
        chk_suggestionOnOffchk = (CheckBox) v.findViewById(R.id.checkBox5);

        if (KeypadUtilsSky.isVibrateOn) {
            chk_vibrateOnOffchk.setChecked(true);
        } else {
            chk_vibrateOnOffchk.setChecked(false);
        }
        if (KeypadUtilsSky.isCapsOn) {
            chk_capsOnOffchk.setChecked(true);
        } else {
            chk_capsOnOffchk.setChecked(false);
        }
        if (KeypadUtilsSky.SuggestionView) {
            chk_suggestionOnOffchk.setChecked(true);
        } else {
            chk_suggestionOnOffchk.setChecked(false);
        }
    }
}
