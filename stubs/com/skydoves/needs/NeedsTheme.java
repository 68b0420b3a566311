// A stand-in for skydoves Needs (not served): the sheet's colours and text styles.
package com.skydoves.needs;

import android.content.Context;
import android.graphics.Color;

public class NeedsTheme {
    final int backgroundColor;
    final l_2 descriptionTextForm;
    final l_2 titleTextForm;

    NeedsTheme(Builder builder) {
        backgroundColor = builder.backgroundColor;
        descriptionTextForm = builder.descriptionTextForm;
        titleTextForm = builder.titleTextForm;
    }

    public static class Builder {
        private int backgroundColor = Color.WHITE;
        private l_2 descriptionTextForm = new l_2(new l_2.a_2());
        private l_2 titleTextForm = new l_2(new l_2.a_2());

        public Builder(Context context) {
        }

        /** Background colour. */
        public Builder b(int color) {
            backgroundColor = color;
            return this;
        }

        /** Style of the description. */
        public Builder c(l_2 form) {
            descriptionTextForm = form;
            return this;
        }

        /** Style of the title and the confirm button. */
        public Builder d(l_2 form) {
            titleTextForm = form;
            return this;
        }

        public NeedsTheme a() {
            return new NeedsTheme(this);
        }
    }
}
