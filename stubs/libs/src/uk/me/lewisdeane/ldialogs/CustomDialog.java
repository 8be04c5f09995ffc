// Stand-in for the ldialogs library: a light, left-to-right title / content / two-button dialog built in code from a Builder.
package uk.me.lewisdeane.ldialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a white panel in code with a title, the content text and a cancel button followed by a
 * confirm button. darkTheme, rightToLeft and setButtonStacking only return the builder and store
 * nothing, so this stub always draws a light, left-to-right, side-by-side layout. The ldialogs
 * library applies those settings instead.
 */
public class CustomDialog extends BaseDialog {

    public interface ClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    private ClickListener clickListener;

    public CustomDialog(final Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * b.context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(Color.WHITE);
        TextView title = text(b, b.title, 0xFF212121, b.titleTextSize);
        title.setGravity(gravity(b.titleAlignment));
        root.addView(title, new LinearLayout.LayoutParams(-1, -2));
        TextView content = text(b, b.content, 0xFF212121, b.contentTextSize);
        content.setPadding(0, pad, 0, pad);
        root.addView(content, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout buttons = new LinearLayout(b.context);
        buttons.setGravity(gravity(b.buttonAlignment));
        buttons.addView(button(b, b.negativeText, b.negativeColor, b.negativeButtonTextSize, pad, false));
        buttons.addView(button(b, b.positiveText, b.positiveColor, b.positiveButtonTextSize, pad, true));
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private TextView button(Builder b, String s, int color, int sizePx, int pad, final boolean confirm) {
        TextView tv = text(b, s, color, sizePx);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirm) {
                    clickListener.onConfirmClick();
                } else {
                    clickListener.onCancelClick();
                }
            }
        });
        return tv;
    }

    private static TextView text(Builder b, String s, int color, int sizePx) {
        TextView tv = new TextView(b.context);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        tv.setTypeface(b.typeface);
        return tv;
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public static class Builder {
        final Context context;
        final String title;
        final String positiveText;
        String content;
        String negativeText;
        Typeface typeface;
        int positiveColor;
        int negativeColor;
        Alignment titleAlignment;
        Alignment buttonAlignment;
        int titleTextSize;
        int contentTextSize;
        int positiveButtonTextSize;
        int negativeButtonTextSize;

        public Builder(Context context, String title, String positiveText) {
            this.context = context;
            this.title = title;
            this.positiveText = positiveText;
        }

        public Builder content(String s) {
            content = s;
            return this;
        }

        public Builder negativeText(String s) {
            negativeText = s;
            return this;
        }

        public Builder darkTheme(boolean b) {
            return this;
        }

        public Builder typeface(Typeface t) {
            typeface = t;
            return this;
        }

        public Builder positiveColor(int c) {
            positiveColor = c;
            return this;
        }

        public Builder negativeColor(int c) {
            negativeColor = c;
            return this;
        }

        public Builder rightToLeft(boolean b) {
            return this;
        }

        public Builder titleAlignment(Alignment a) {
            titleAlignment = a;
            return this;
        }

        public Builder buttonAlignment(Alignment a) {
            buttonAlignment = a;
            return this;
        }

        public Builder setButtonStacking(boolean b) {
            return this;
        }

        public Builder titleTextSize(int px) {
            titleTextSize = px;
            return this;
        }

        public Builder contentTextSize(int px) {
            contentTextSize = px;
            return this;
        }

        public Builder positiveButtonTextSize(int px) {
            positiveButtonTextSize = px;
            return this;
        }

        public Builder negativeButtonTextSize(int px) {
            negativeButtonTextSize = px;
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
