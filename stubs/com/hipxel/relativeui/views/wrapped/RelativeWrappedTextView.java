/*
 * Replacement for the outside UI library's label, which no registry serves: a TextView whose
 * text size shrinks where the text is wider than the view.
 */
package com.hipxel.relativeui.views.wrapped;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class RelativeWrappedTextView extends TextView {
    private final float baseTextSize;

    public RelativeWrappedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        baseTextSize = getTextSize();
    }

    public void setTextWithAdjustedSize(CharSequence text) {
        setText(text);
        adjustSize(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        adjustSize(w);
    }

    private void adjustSize(int width) {
        Paint paint = new Paint(getPaint());
        paint.setTextSize(baseTextSize);
        float textWidth = paint.measureText(getText().toString());
        int available = width - getPaddingLeft() - getPaddingRight();
        float size = baseTextSize;
        if (available > 0 && textWidth > available) {
            size = baseTextSize * available / textWidth;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
