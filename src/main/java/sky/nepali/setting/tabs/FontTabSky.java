/*
 * Settings tab for choosing the keyboard text color and preview (hint) color. Two swatches show
 * the current textColorCode and hintColorCode. Each button seeds pickedColor with the current
 * color and opens a ColorPickerDialogSky on it. When the user confirms, displayColor copies the
 * chosen color into KeypadUtilsSky, repaints the swatch and commits the value through
 * KeyboardSettingActivitySky.edit. The single pickedColor field is shared by the button handlers,
 * the dialog callback and displayColor, and the flag passed along decides which of the two colors
 * it updates.
 */
package sky.nepali.setting.tabs;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import sky.nepali.kb.color.ColorPickerDialogSky;
import sky.nepali.myphotokeyboard.KeyboardSettingActivitySky;
import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;

public class FontTabSky extends Fragment {
    View textColorview, previewTextColorview;
    /**
     * Holds the current color while the dialog opens and is overwritten with the user's choice on
     * OK.
     */
    int pickedColor;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.font_tab, container, false);
        FindViews(view);
        ApplyFonts(view);
        return view;
    }

    private void FindViews(View view) {
        textColorview = view.findViewById(R.id.textColorview);
        previewTextColorview = view.findViewById(R.id.previewColorview);

        textColorview.setBackgroundResource(R.drawable.roundrect);
        // mutate() stops the shared roundrect drawable state from being changed, so each swatch
        // can be tinted on its own.
        GradientDrawable bgShape = (GradientDrawable) textColorview.getBackground().mutate();
        bgShape.setColor(KeypadUtilsSky.textColorCode);

        previewTextColorview.setBackgroundResource(R.drawable.roundrect);
        GradientDrawable previewBgShape = (GradientDrawable) previewTextColorview.getBackground().mutate();
        previewBgShape.setColor(KeypadUtilsSky.hintColorCode);

        ImageButton openTextColorPicker = (ImageButton) view.findViewById(R.id.textColorBtn);
        openTextColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickedColor = KeypadUtilsSky.textColorCode;
                // Alpha is off, and true selects the text color rather than the preview color.
                openDialog(false, true);
            }
        });

        ImageButton openPreviewTextColorPicker = (ImageButton) view.findViewById(R.id.ChngePreviewColorBtn);
        openPreviewTextColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickedColor = KeypadUtilsSky.hintColorCode;
                openDialog(false, false);
            }
        });
    }

    private void ApplyFonts(View v) {
        Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        Typeface tfOther = Typeface.createFromAsset(getActivity().getAssets(), "book.otf");
        ((TextView) v.findViewById(R.id.simpletext11)).setTypeface(tfOther);

        ((TextView) v.findViewById(R.id.simpletext12)).setTypeface(tfOther);
    }


    /**
     * The dialog is built on KeyboardSettingActivitySky.act. Cancelling it changes nothing, and
     * only onOk updates pickedColor and the saved colors.
     */
    void openDialog(boolean supportsAlpha, final boolean isTextColor) {
        ColorPickerDialogSky dialog = new ColorPickerDialogSky(KeyboardSettingActivitySky.act, pickedColor, supportsAlpha,
                new ColorPickerDialogSky.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(ColorPickerDialogSky dialog,
                                     int color) {
                        // color is the color selected by the user.
                        Toast.makeText(getActivity().getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
                        pickedColor = color;
                        displayColor(isTextColor);
                    }

                    @Override
                    public void onCancel(ColorPickerDialogSky dialog) {
                        // cancel was selected by the user
                    }
                });
        dialog.show();

    }

    void displayColor(boolean isTextColor) {
        if (isTextColor) {
            KeypadUtilsSky.textColorCode = pickedColor;
            // Only a text color change sets isColorCodeChange. MyThemeSelectReceiverSky resets it
            // to false on every theme switch.
            KeyboardSettingActivitySky.edit.putBoolean("isColorCodeChange", true);
            KeyboardSettingActivitySky.edit.putInt("textColorCode", KeypadUtilsSky.textColorCode);
            // This background was already mutated in FindViews, so recoloring it affects only this
            // swatch.
            GradientDrawable bgShape = (GradientDrawable) textColorview.getBackground();
            bgShape.setColor(KeypadUtilsSky.textColorCode);
        } else {
            KeypadUtilsSky.hintColorCode = pickedColor;
            GradientDrawable bgShape = (GradientDrawable) previewTextColorview.getBackground();
            bgShape.setColor(KeypadUtilsSky.hintColorCode);
            KeyboardSettingActivitySky.edit.putInt("hintColorCode", KeypadUtilsSky.hintColorCode);
        }

        // A single commit writes whichever branch ran.
        KeyboardSettingActivitySky.edit.commit();
    }
}
