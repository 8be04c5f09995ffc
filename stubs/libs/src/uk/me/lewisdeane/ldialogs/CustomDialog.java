// Stand-in for the ldialogs library: a title / content / two-button dialog built in code from a Builder.
package uk.me.lewisdeane.ldialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        int textColor = b.darkTheme ? Color.WHITE : 0xFF212121;
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(b.darkTheme ? 0xFF303030 : Color.WHITE);
        root.setLayoutDirection(b.rightToLeft ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        TextView title = text(b, b.title, textColor, b.titleTextSize);
        title.setGravity(gravity(b.titleAlignment));
        root.addView(title, new LinearLayout.LayoutParams(-1, -2));
        if (b.content != null) {
            TextView content = text(b, b.content, textColor, b.contentTextSize);
            content.setPadding(0, pad, 0, pad);
            root.addView(content, new LinearLayout.LayoutParams(-1, -2));
        }
        LinearLayout buttons = new LinearLayout(b.context);
        buttons.setOrientation(b.buttonStacking ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        buttons.setGravity(gravity(b.buttonAlignment));
        if (b.negativeText != null) {
            TextView negative = text(b, b.negativeText, b.negativeColor, b.negativeButtonTextSize);
            negative.setPadding(pad, pad / 2, pad, pad / 2);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (clickListener != null) {
                        clickListener.onCancelClick();
                    }
                }
            });
            buttons.addView(negative);
        }
        TextView positive = text(b, b.positiveText, b.positiveColor, b.positiveButtonTextSize);
        positive.setPadding(pad, pad / 2, pad, pad / 2);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onConfirmClick();
                }
            }
        });
        buttons.addView(positive);
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private static TextView text(Builder b, String s, int color, int sizePx) {
        TextView tv = new TextView(b.context);
        tv.setText(s);
        tv.setTextColor(color);
        if (sizePx > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
        if (b.typeface != null) {
            tv.setTypeface(b.typeface);
        }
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
        boolean darkTheme;
        boolean rightToLeft;
        boolean buttonStacking;
        Typeface typeface;
        int positiveColor = 0xFF1E88E5;
        int negativeColor = 0xFF1E88E5;
        Alignment titleAlignment = Alignment.LEFT;
        Alignment buttonAlignment = Alignment.RIGHT;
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
            darkTheme = b;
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
            rightToLeft = b;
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
            buttonStacking = b;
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
