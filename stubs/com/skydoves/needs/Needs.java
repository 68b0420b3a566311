// A stand-in for skydoves Needs (not served): a sheet that lists the permissions the app needs,
// shown in a PopupWindow over a view, with a confirm button.
package com.skydoves.needs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class Needs {
    private final PopupWindow window;
    private g_2 onConfirm;

    private Needs(Builder b) {
        Context context = b.context;
        int pad = dp(context, 16);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad, pad, pad);
        body.setBackgroundColor(b.theme.backgroundColor);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        if (b.titleIcon != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(b.titleIcon);
            header.addView(icon, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
        }
        TextView title = text(context, b.title, b.titleTextForm != null ? b.titleTextForm : b.theme.titleTextForm);
        title.setPadding(pad / 2, 0, 0, 0);
        header.addView(title);
        body.addView(header);
        body.addView(divider(context, b));

        for (e_2 item : b.items) {
            LinearLayout row = new LinearLayout(context);
            row.setBackgroundColor(b.itemTheme.backgroundColor);
            row.setPadding(0, pad / 2, 0, pad / 2);
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(item.icon);
            row.addView(icon, new LinearLayout.LayoutParams(dp(context, 32), dp(context, 32)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad / 2, 0, 0, 0);
            LinearLayout line = new LinearLayout(context);
            line.addView(text(context, item.title, b.itemTheme.titleTextForm));
            TextView require = text(context, item.require, b.itemTheme.requireTextForm);
            require.setPadding(pad / 2, 0, 0, 0);
            line.addView(require);
            texts.addView(line);
            texts.addView(text(context, item.description, b.itemTheme.descriptionTextForm));
            row.addView(texts);
            body.addView(row);
        }
        body.addView(divider(context, b));
        body.addView(text(context, b.description, b.theme.descriptionTextForm));

        Button confirm = new Button(context);
        confirm.setText(b.confirm);
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundColor(b.dividerColor);
        confirm.setOnClickListener(v -> {
            if (onConfirm != null) {
                onConfirm.a();
            }
        });
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmParams.topMargin = pad;
        body.addView(confirm, confirmParams);

        // The screen behind the body is dimmed by the background alpha.
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.argb(Math.round(b.backgroundAlpha * 255), 0, 0, 0));
        FrameLayout.LayoutParams bodyParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        bodyParams.leftMargin = pad;
        bodyParams.rightMargin = pad;
        root.addView(body, bodyParams);

        window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only CIRCULAR gets any animation here, the platform dialog style, whereas the library
        // plays a circular reveal for it.
        if (b.animation == NeedsAnimation.CIRCULAR) {
            window.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        if (b.lifecycleOwner != null) {
            b.lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    m();
                }
            });
        }
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private static TextView text(Context context, String value, l_2 form) {
        TextView view = new TextView(context);
        view.setText(value);
        form.apply(view);
        return view;
    }

    private static View divider(Context context, Builder b) {
        View view = new View(context);
        view.setBackgroundColor(b.dividerColor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, Math.round(b.dividerHeight * context.getResources().getDisplayMetrics().density)));
        params.topMargin = dp(context, 8);
        params.bottomMargin = dp(context, 8);
        view.setLayoutParams(params);
        return view;
    }

    /** Sets the confirm listener. */
    public void t(g_2 listener) {
        onConfirm = listener;
    }

    /** Shows the sheet over the parent view once it is laid out. */
    public void u(View parent) {
        parent.post(() -> {
            if (parent.getWindowToken() != null && !window.isShowing()) {
                window.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        });
    }

    /** Dismisses the sheet. */
    public void m() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private final List<e_2> items = new ArrayList<>();
        private NeedsTheme theme;
        private NeedsItemTheme itemTheme;
        private Drawable titleIcon;
        private String title = "";
        private l_2 titleTextForm;
        private String description = "";
        private String confirm = "";
        private float backgroundAlpha = 0.6f;
        private NeedsAnimation animation = NeedsAnimation.NONE;
        private float dividerHeight = 0.5f;
        private int dividerColor = Color.GRAY;
        private LifecycleOwner lifecycleOwner;

        public Builder(Context context) {
            this.context = context;
            theme = new NeedsTheme.Builder(context).a();
            itemTheme = new NeedsItemTheme(new NeedsItemTheme.Builder(context));
        }

        /** Adds the items. */
        public Builder a(List<e_2> items) {
            this.items.addAll(items);
            return this;
        }

        public Needs b() {
            return new Needs(this);
        }

        /** Alpha of the dimmed screen behind the sheet. */
        public Builder c(float alpha) {
            backgroundAlpha = alpha;
            return this;
        }

        /** Text of the confirm button. */
        public Builder d(String confirm) {
            this.confirm = confirm;
            return this;
        }

        /** Colour of the dividers and the confirm button. */
        public Builder e(int color) {
            dividerColor = color;
            return this;
        }

        /** Text under the items. */
        public Builder f(String description) {
            this.description = description;
            return this;
        }

        /** Height of the dividers in dp. */
        public Builder g(float height) {
            dividerHeight = height;
            return this;
        }

        /** The sheet is dismissed when this owner is destroyed. */
        public Builder h(LifecycleOwner owner) {
            lifecycleOwner = owner;
            return this;
        }

        public Builder i(NeedsAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder j(NeedsItemTheme theme) {
            itemTheme = theme;
            return this;
        }

        public Builder k(NeedsTheme theme) {
            this.theme = theme;
            return this;
        }

        public Builder m(String title) {
            this.title = title;
            return this;
        }

        public Builder n(Drawable icon) {
            titleIcon = icon;
            return this;
        }

        public Builder o(l_2 form) {
            titleTextForm = form;
            return this;
        }
    }
}
