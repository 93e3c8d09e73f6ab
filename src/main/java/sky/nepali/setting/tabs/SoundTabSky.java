/*
 * Builds the sound settings tab, where a check box turns key sound on or off and a seek bar sets
 * its volume. Both controls are seeded from static fields in KeypadUtilsSky before their listeners
 * are attached, so seeding causes no writes. Later changes are put into the editor held by
 * KeyboardSettingActivitySky, committed right away, and copied into the same static fields.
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
import android.widget.SeekBar;
import android.widget.TextView;

import sky.nepali.myphotokeyboard.KeyboardSettingActivitySky;
import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;

public class SoundTabSky extends Fragment{
    CheckBox chk_soundOnOffchk;
    SeekBar soundVolume;


    public SoundTabSky(){
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sound_tab_green,container,false);
        findViews(view);
        ApplyFonts(view);
        return view;
    }
    private void ApplyFonts(View v){
        Typeface tfBlack  = Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        Typeface tfNormal = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");
        ((TextView) v.findViewById(R.id.simpletext13)).setTypeface(tfNormal);
    }
    private void findViews(View view) {

        chk_soundOnOffchk = (CheckBox) view.findViewById(R.id.checkBox4);

        // The box is set in both branches so it mirrors isSoundOn whatever the layout default is.
        if (KeypadUtilsSky.isSoundOn) {
            chk_soundOnOffchk.setChecked(true);
        } else
            chk_soundOnOffchk.setChecked(false);
        // The listener is attached only after seeding, so the setChecked above stores nothing.
        chk_soundOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {

                KeyboardSettingActivitySky.edit.putBoolean("soundEnable", ischecked);
                KeyboardSettingActivitySky.edit.commit();
                KeypadUtilsSky.isSoundOn = ischecked;
            }
        });

        soundVolume = (SeekBar) view.findViewById(R.id.seekBar1);
        // A maximum of 100 makes progress a percentage, which matches the divisor of 100 used when
        // the drag ends.
        soundVolume.setMax(100);
        soundVolume.setProgress(KeypadUtilsSky.progress);
        soundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Values are saved only when the touch ends, not on each step. For example,
                // releasing at 40 stores progress 40 and soundLevel 40 / 100.0f = 0.4, and
                // mFxVolume becomes 0.4.
                KeypadUtilsSky.progress = soundVolume.getProgress();
                // The float divisor keeps the result fractional, giving a soundLevel from 0.0 to
                // 1.0 across the range of 0 to 100.
                float divideval = 100.0f;
                float soundLevel = (KeypadUtilsSky.progress / divideval);
                KeypadUtilsSky.mFxVolume = soundLevel;
                KeyboardSettingActivitySky.edit.putInt("progress",
                        KeypadUtilsSky.progress);
                KeyboardSettingActivitySky.edit.putFloat("soundLevel", soundLevel);
                KeyboardSettingActivitySky.edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Left empty, so dragging on its own changes nothing stored or held in memory until
            // onStopTrackingTouch runs.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
    }
}
