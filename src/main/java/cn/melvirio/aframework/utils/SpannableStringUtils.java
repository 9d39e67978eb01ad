/*
 * Builds one styled string from pieces. The Builder holds one pending piece and its style
 * settings. Each append() or create() first flushes that piece into a shared
 * SpannableStringBuilder, with spans covering exactly its range, and then resets every setting.
 * Style calls therefore apply only to the piece added last, never to earlier or later ones.
 */
package cn.melvirio.aframework.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

/**
 * Builds styled text piece by piece: getBuilder(first).setX()...append(next).setY()...create().
 * Each set* call styles the piece added last.
 */
public class SpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        /**
         * Output that grows across all pieces. create() returns this same object, so a second
         * create() returns it again, and the second flush adds nothing.
         */
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private CharSequence text;
        private int foregroundColor;
        /**
         * Separate flag, because every int, including 0, is a valid colour.
         */
        private boolean hasForegroundColor;
        /**
         * -1 means unset; only values above 0 add a size span.
         */
        private float proportion = -1;
        private boolean bold;
        private boolean boldItalic;
        private boolean strikethrough;
        private boolean superscript;
        private ClickableSpan clickSpan;

        private Builder(CharSequence text) {
            this.text = text;
        }

        public Builder setForegroundColor(int color) {
            foregroundColor = color;
            hasForegroundColor = true;
            return this;
        }

        /**
         * Text size relative to the rest (1.2f is 20% larger).
         */
        public Builder setProportion(float proportion) {
            this.proportion = proportion;
            return this;
        }

        public Builder setBold() {
            bold = true;
            return this;
        }

        public Builder setBoldItalic() {
            boldItalic = true;
            return this;
        }

        public Builder setStrikethrough() {
            strikethrough = true;
            return this;
        }

        public Builder setSuperscript() {
            superscript = true;
            return this;
        }

        /**
         * Needs LinkMovementMethod on the TextView to receive taps.
         */
        public Builder setClickSpan(ClickableSpan span) {
            clickSpan = span;
            return this;
        }

        /**
         * Flushing before replacing the text makes set* calls made after append() style the new
         * piece.
         */
        public Builder append(CharSequence text) {
            flush();
            this.text = text;
            return this;
        }

        public SpannableStringBuilder create() {
            flush();
            return builder;
        }

        private void flush() {
            if (text != null && text.length() > 0) {
                // Offsets come from the length before and after appending. "Price " then "12" span
                // 0–6 and 6–8.
                int start = builder.length();
                builder.append(text);
                int end = builder.length();
                // EXCLUSIVE_EXCLUSIVE: text inserted later at either edge of the piece does not
                // take on its style.
                int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
                if (hasForegroundColor) {
                    builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
                }
                if (proportion > 0) {
                    builder.setSpan(new RelativeSizeSpan(proportion), start, end, flag);
                }
                if (bold) {
                    builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
                }
                // Independent of bold; setting both adds two StyleSpans to the piece.
                if (boldItalic) {
                    builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, flag);
                }
                if (strikethrough) {
                    builder.setSpan(new StrikethroughSpan(), start, end, flag);
                }
                if (superscript) {
                    builder.setSpan(new SuperscriptSpan(), start, end, flag);
                }
                // The caller's ClickableSpan object is attached as it is. Attaching the same
                // object to a second piece moves it there, because one span holds a single range.
                if (clickSpan != null) {
                    builder.setSpan(clickSpan, start, end, flag);
                }
            }
            // The reset runs even for a null or empty piece, so styles set on an empty piece are
            // dropped rather than carried over to the next one.
            text = null;
            hasForegroundColor = false;
            proportion = -1;
            bold = false;
            boldItalic = false;
            strikethrough = false;
            superscript = false;
            clickSpan = null;
        }
    }
}
