/*
 * Settings tab with three seek bars: keyboard height in portrait, keyboard height in landscape,
 * and suggestion text size. Default heights come from the display metrics. When a bar is released,
 * the new value is stored in KeypadUtilsSky statics and committed through the shared
 * KeyboardSettingActivitySky.edit editor, along with the progress step so the bar can be restored
 * later. FindById must run after the default heights are computed, because it uses them when no
 * height has been saved yet.
 */
package sky.nepali.setting.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import sky.nepali.myphotokeyboard.KeyboardSettingActivitySky;
import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;

public class DisplayTabSky extends Fragment {

    SeekBar heightSeeker, landheightSeeker, textSizeSeeker;
    int screenHieght = 0;
    int defaultKeyboardHeight = 0, defaultKeyboardHeightland = 0;
    int screenWidth = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.diplay_tab, container, false);
        WindowManager wm = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        dis.getMetrics(outMetrics);
        // The portrait default is a third of the display height, and the landscape default is half
        // the display width. For a 1080x1920 display these are 640 and 540.
        defaultKeyboardHeight = outMetrics.heightPixels / 3;
        defaultKeyboardHeightland = outMetrics.widthPixels / 2;

        ApplyFonts(view);
        screenWidth = outMetrics.widthPixels;
        screenHieght = outMetrics.heightPixels;
        // Must follow the default-height assignments above, since FindById reads them.
        FindById(view);
        heightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = heightSeeker.getProgress();
                // Steps 0 to 4 map to the default minus 20dp, the default, and the default plus
                // 60dp, 110dp and 160dp. Any other value falls back to the default. For example,
                // with a 640px default, step 1 gives 640.
                switch (progress) {
                    case 0:
                        KeypadUtilsSky.DynamicKeyboardHeight = defaultKeyboardHeight - KeypadUtilsSky.pxFromDp(
                                getActivity().getApplicationContext(), 20);
                        break;
                    case 1:
                        KeypadUtilsSky.DynamicKeyboardHeight = defaultKeyboardHeight;
                        break;
                    case 2:
                        KeypadUtilsSky.DynamicKeyboardHeight = defaultKeyboardHeight + KeypadUtilsSky.pxFromDp(
                                getActivity().getApplicationContext(), 60);
                        break;
                    case 3:
                        KeypadUtilsSky.DynamicKeyboardHeight = defaultKeyboardHeight + KeypadUtilsSky.pxFromDp(
                                getActivity().getApplicationContext(), 110);
                        break;
                    case 4:
                        KeypadUtilsSky.DynamicKeyboardHeight = defaultKeyboardHeight + KeypadUtilsSky.pxFromDp(
                                getActivity().getApplicationContext(), 160);
                        break;
                    default:
                        KeypadUtilsSky.DynamicKeyboardHeight = defaultKeyboardHeight;
                        break;
                }
                // The step is saved as well as the pixel height, so FindById can put the bar back
                // to the same position.
                KeypadUtilsSky.progressDefault = progress;
                KeyboardSettingActivitySky.edit.putInt("keyboardHeight",
                        KeypadUtilsSky.DynamicKeyboardHeight);
                KeyboardSettingActivitySky.edit.putInt("progressDefault", progress);
                KeyboardSettingActivitySky.edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });


        landheightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = landheightSeeker.getProgress();
                // Landscape steps 0 to 4 map to the default minus 20dp, minus 10dp, the default,
                // plus 20dp and plus 40dp, so step 2 is the unchanged height here.
                switch (progress) {
                    case 0:
                        KeypadUtilsSky.DpToPx(getActivity().getApplicationContext(), 20);
                        KeypadUtilsSky.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - KeypadUtilsSky.pxFromDp(
                                getActivity().getApplicationContext(), 20);

                        break;
                    case 1:
                        KeypadUtilsSky.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - KeypadUtilsSky.pxFromDp(
                                getActivity().getApplicationContext(), 10);
                        break;
                    case 2:
                        KeypadUtilsSky.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                        break;
                    case 3:
                        KeypadUtilsSky.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + KeypadUtilsSky.pxFromDp(
                                getActivity().getApplicationContext(), 20);
                        break;
                    case 4:
                        KeypadUtilsSky.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + KeypadUtilsSky.pxFromDp(
                                getActivity().getApplicationContext(), 40);
                        break;
                    default:
                        KeypadUtilsSky.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                        break;
                }
                KeypadUtilsSky.progressDefaultLand = progress;
                KeyboardSettingActivitySky.edit.putInt("keyboardHeightLand",
                        KeypadUtilsSky.DynamicKeyboardHeightLandScape);
                KeyboardSettingActivitySky.edit.putInt("progressDefaultLand", progress);
                KeyboardSettingActivitySky.edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });

        textSizeSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = textSizeSeeker.getProgress();
                // The suggestion text size is 10 plus progress, which covers 10 to 19 with a max
                // of 9. Progress 4 gives 14.
                KeypadUtilsSky.suggestiontextsize = 10 + progress;
                KeyboardSettingActivitySky.edit.putInt("suggetiontextsize", KeypadUtilsSky.suggestiontextsize);
                KeyboardSettingActivitySky.edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
        return view;
    }

    /**
     * Sets the book.otf typeface on the tab's three labels.
     */
    private void ApplyFonts(View v) {
        Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        Typeface tfNormal = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");

        ((TextView) v.findViewById(R.id.simpletext8)).setTypeface(tfNormal);

        ((TextView) v.findViewById(R.id.simpletext9)).setTypeface(tfNormal);

        ((TextView) v.findViewById(R.id.simpletext10)).setTypeface(tfNormal);
    }

    private void FindById(View v) {

        heightSeeker = (SeekBar) v.findViewById(R.id.seekBarHeight);
        // A max of 4 gives five steps, which match the five cases in the height listener.
        heightSeeker.setMax(4);
        int initialHeight = 20 * KeypadUtilsSky.DpToPx(getActivity().getApplicationContext(), 20) / 20;
        // A height of -1 means none has been chosen yet. The portrait default is then used, and
        // the bar is placed at step 1, which maps to that default.
        if (KeypadUtilsSky.DynamicKeyboardHeight == -1) {
            KeypadUtilsSky.DynamicKeyboardHeight = defaultKeyboardHeight;
            heightSeeker.setProgress(1);
        } else {
            heightSeeker.setProgress(KeypadUtilsSky.progressDefault);
        }

        landheightSeeker = (SeekBar) v.findViewById(R.id.seekBarLandHeight);
        landheightSeeker.setMax(4);
        initialHeight = 20 * KeypadUtilsSky.DpToPx(getActivity().getApplicationContext(), 20) / 20;
        if (KeypadUtilsSky.DynamicKeyboardHeightLandScape == -1) {
            initialHeight = 20 * KeypadUtilsSky.DpToPx(getActivity().getApplicationContext(), 20) / 20;
            KeypadUtilsSky.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
            // Step 2 is the landscape step that maps to the unchanged default.
            landheightSeeker.setProgress(2);
        } else {
            landheightSeeker.setProgress(KeypadUtilsSky.progressDefaultLand);
        }

        textSizeSeeker = (SeekBar) v.findViewById(R.id.seekBarTextSize);
        textSizeSeeker.setMax(9);
        // For sizes set by this bar (10 to 19), % 10 turns the size back into its progress. A size
        // of 14 restores progress 4.
        textSizeSeeker.setProgress(KeypadUtilsSky.suggestiontextsize % 10);
    }
}
