/*
 * Provides a TextView that keeps the Context it was built with for resource lookups. It also holds
 * an Html.ImageGetter that maps an image source name to a drawable of that name, drawn a quarter
 * larger than its intrinsic size.
 */
package sky.nepali.kb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextViewSky extends TextView {

    private Context context;

    public EmojiTextViewSky(Context context) {
        super(context);
        this.context = context;
    }

    public EmojiTextViewSky(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EmojiTextViewSky(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private Html.ImageGetter emojiGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int id;
            // The source string is treated as a drawable resource name in this app's package.
            id = getResources().getIdentifier(source, "drawable", context.getPackageName());
            Drawable emoji = getResources().getDrawable(id);
            // Scaling by 1.25 makes a 40×40 intrinsic icon 50×50; the cast truncates any fraction.
            int w = (int) (emoji.getIntrinsicWidth() * 1.25);
            int h = (int) (emoji.getIntrinsicHeight() * 1.25);
            /* set the bounds of the emoji icon 0,0 sets it to the left upper corner of the text view */
            emoji.setBounds(0, 0, w, h);
            return emoji;
        }
    };

}
