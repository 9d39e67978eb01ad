/*
 * A title bar assembled from a layout that is inflated into the bar itself, with its child views
 * looked up once into public fields. Builder gathers the options, and create() applies them to a
 * new bar. Options left unset keep whatever the layout gives those views. Taps on the back area go
 * to the given back listener, or else to the Activity's back. The menu icon and the menu text
 * share a single menu listener, which is attached only to the views that were given content.
 */
package cn.melvirio.aframework.titlebar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.R;

/**
 * The usual title bar: back icon and/or text on the left, title in the middle, a menu icon or
 * text on the right, a thin line below. Built with {@link Builder}.
 */
public class DefaultTitlebar extends BaseTitlebar {

    /**
     * Public fields, so code outside the class can change these views after create(); the
     * constructor fills them from the layout ids.
     */
    public ImageView iv_back;
    public TextView tv_back;
    public TextView tv_title;
    public ImageView iv_menu;
    public TextView tv_menu;
    public View v_line;

    /**
     * Private, so only Builder.create() makes instances. Passing this as the root attaches the
     * layout's children under this LinearLayout, which is why the findViewById calls below find
     * them.
     */
    private DefaultTitlebar(Context context) {
        super(context);
        inflate(context, R.layout.af_titlebar_default, this);
        iv_back = (ImageView) findViewById(R.id.af_iv_back);
        tv_back = (TextView) findViewById(R.id.af_tv_back);
        tv_title = (TextView) findViewById(R.id.af_tv_title);
        iv_menu = (ImageView) findViewById(R.id.af_iv_menu);
        tv_menu = (TextView) findViewById(R.id.af_tv_menu);
        v_line = findViewById(R.id.af_v_line);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        /**
         * An Integer, so null means "not set" and the layout's colour stays. An int could not mark
         * this, because 0 is itself a valid colour.
         */
        private Integer titleColor;
        /**
         * 0 means "no image", and create() then leaves iv_back as the layout has it; menuImage
         * works the same way.
         */
        private int backImage;
        private CharSequence backText;
        private Integer backTextColor;
        private OnClickBackListener backListener;
        private int menuImage;
        private CharSequence menuText;
        private OnClickMenuListener menuListener;
        /**
         * -1 means unset and keeps the layout's line height. 0 hides the line, and a positive
         * value is a height in dp.
         */
        private float lineHeight = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setBackImage(int resId) {
            this.backImage = resId;
            return this;
        }

        public Builder setBackText(CharSequence text) {
            this.backText = text;
            return this;
        }

        public Builder setBackTextColor(int color) {
            this.backTextColor = color;
            return this;
        }

        public Builder setBackListener(OnClickBackListener listener) {
            this.backListener = listener;
            return this;
        }

        public Builder setMenuImage(int resId) {
            this.menuImage = resId;
            return this;
        }

        public Builder setMenuText(CharSequence text) {
            this.menuText = text;
            return this;
        }

        public Builder setMenuListener(OnClickMenuListener listener) {
            this.menuListener = listener;
            return this;
        }

        /** Height of the bottom line in dp; 0 hides it. */
        public Builder setLineHeight(float dp) {
            this.lineHeight = dp;
            return this;
        }

        public DefaultTitlebar create() {
            final DefaultTitlebar bar = new DefaultTitlebar(context);
            // LayoutParams here resolves to LinearLayout's inner class through inheritance: full
            // width, wrap height.
            bar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Set even when no title was given, so a null title clears the layout's text.
            bar.tv_title.setText(title);
            if (titleColor != null) {
                bar.tv_title.setTextColor(titleColor);
            }
            if (backImage != 0) {
                bar.iv_back.setImageResource(backImage);
                bar.iv_back.setVisibility(VISIBLE);
            }
            // Null or empty back text leaves tv_back untouched, so calling setBackText(null)
            // cannot hide a text the layout already shows.
            if (!TextUtils.isEmpty(backText)) {
                bar.tv_back.setText(backText);
                bar.tv_back.setVisibility(VISIBLE);
            }
            // Applied whether or not a back text was set.
            if (backTextColor != null) {
                bar.tv_back.setTextColor(backTextColor);
            }
            // A final local copy is captured by the anonymous listener, so changing the Builder
            // later does not affect a bar already created.
            final OnClickBackListener back = backListener;
            // The listener sits on the whole back area, so a tap on the icon or the text lands
            // here, and v is that area rather than the icon.
            bar.findViewById(R.id.af_ll_back).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, only an Activity context gets onBackPressed(); any
                    // other context makes the tap do nothing.
                    if (back != null) {
                        back.onClickBack(v);
                    } else if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            });
            // One listener serves both menu views. If it is null, the views are still made
            // clickable, but taps do nothing.
            final OnClickMenuListener menu = menuListener;
            if (menuImage != 0) {
                bar.iv_menu.setImageResource(menuImage);
                bar.iv_menu.setVisibility(VISIBLE);
                bar.iv_menu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menu != null) {
                            menu.onClickMenu(v);
                        }
                    }
                });
            }
            if (!TextUtils.isEmpty(menuText)) {
                bar.tv_menu.setText(menuText);
                bar.tv_menu.setVisibility(VISIBLE);
                bar.tv_menu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menu != null) {
                            menu.onClickMenu(v);
                        }
                    }
                });
            }
            // Three cases. 0 hides the line. A positive value is converted from dp to pixels and
            // truncated by the cast, so 0.5dp at density 3 gives 1.5 and then 1 pixel. Negative
            // values, such as the default -1, leave the layout's height.
            if (lineHeight == 0) {
                bar.v_line.setVisibility(GONE);
            } else if (lineHeight > 0) {
                // Edits the line's existing layout params in place. No relayout is requested, and
                // none is needed, because the bar was only just made and has not been laid out
                // yet.
                bar.v_line.getLayoutParams().height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, lineHeight, context.getResources().getDisplayMetrics());
            }
            return bar;
        }
    }
}
