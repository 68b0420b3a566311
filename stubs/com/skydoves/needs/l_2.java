// A stand-in for skydoves Needs (not served): TextForm, a text style, built with l_2.a_2.
package com.skydoves.needs;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

public class l_2 {
    private final int color;
    private final int sizeSp;
    private final int style;

    public l_2(a_2 builder) {
        this.color = builder.color;
        this.sizeSp = builder.sizeSp;
        this.style = builder.style;
    }

    void apply(TextView view) {
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTypeface(view.getTypeface(), style);
    }

    public static class a_2 {
        private int color = Color.BLACK;
        private int sizeSp = 14;
        private int style;

        /** Text colour. */
        public a_2 b(int color) {
            this.color = color;
            return this;
        }

        /** Text size in sp. */
        public a_2 c(int sizeSp) {
            this.sizeSp = sizeSp;
            return this;
        }

        /** Typeface style (Typeface.BOLD ...). */
        public a_2 d(int style) {
            this.style = style;
            return this;
        }
    }
}
