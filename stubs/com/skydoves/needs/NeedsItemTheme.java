// A stand-in for skydoves Needs (not served): the colours and text styles of the sheet's items.
package com.skydoves.needs;

import android.content.Context;
import android.graphics.Color;

public class NeedsItemTheme {
    final int backgroundColor;
    final l_2 titleTextForm;
    final l_2 requireTextForm;
    final l_2 descriptionTextForm;

    public NeedsItemTheme(Builder builder) {
        backgroundColor = builder.backgroundColor;
        titleTextForm = builder.titleTextForm;
        requireTextForm = builder.requireTextForm;
        descriptionTextForm = builder.descriptionTextForm;
    }

    public static class Builder {
        private int backgroundColor = Color.WHITE;
        private l_2 titleTextForm = new l_2(new l_2.a_2());
        private l_2 requireTextForm = new l_2(new l_2.a_2());
        private l_2 descriptionTextForm = new l_2(new l_2.a_2());

        public Builder(Context context) {
        }

        /** Style of an item's description. */
        public Builder a(l_2 form) {
            descriptionTextForm = form;
            return this;
        }

        /** Background colour of the items. */
        public Builder c(int color) {
            backgroundColor = color;
            return this;
        }

        /** Style of the "required"/"optional" mark. */
        public Builder d(l_2 form) {
            requireTextForm = form;
            return this;
        }

        /** Style of an item's title. */
        public Builder e(l_2 form) {
            titleTextForm = form;
            return this;
        }
    }
}
