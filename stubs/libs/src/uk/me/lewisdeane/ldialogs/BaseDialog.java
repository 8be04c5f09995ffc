// Stand-in for the ldialogs library: the dialog base with its text alignments.
package uk.me.lewisdeane.ldialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

public class BaseDialog extends Dialog {

    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    public BaseDialog(Context context) {
        super(context);
    }

    static int gravity(Alignment alignment) {
        return alignment == Alignment.LEFT ? Gravity.LEFT : alignment == Alignment.RIGHT ? Gravity.RIGHT : Gravity.CENTER;
    }
}
