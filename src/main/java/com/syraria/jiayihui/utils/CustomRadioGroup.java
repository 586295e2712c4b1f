/*
 * A container for RadioButtons that wraps like text: children go left to right with a fixed gap
 * and move to a new row when the next one would pass the width inside the padding. onMeasure and
 * onLayout run the same row-breaking walk, so a change to one must be made in both. Checking any
 * RadioButton unchecks the others and reports its text to the listener.
 */
package com.syraria.jiayihui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * 自动换行的单选组：RadioButton 按行排列，一行放不下时换到下一行，选中时回调选中项的文字
 */
public class CustomRadioGroup extends ViewGroup {

    /**
     * Receives the text of the newly checked button; while null, checks only update the buttons.
     */
    private OnclickListener listener;
    /**
     * 子项之间的间距
     */
    private int spacing;

    public CustomRadioGroup(Context context) {
        this(context, null);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8dp gap in pixels, e.g. 16 px at density 2, used both between items in a row and
        // between rows.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }

    public interface OnclickListener {
        void OnText(String tv);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only RadioButtons get the check handler, and other children are only laid out; this
        // replaces any OnCheckedChangeListener that was set on the button before it was added.
        if (child instanceof RadioButton) {
            ((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking the others re-enters this handler with isChecked false and
                    // returns here, so only the newly checked button reaches the listener.
                    if (!isChecked) {
                        return;
                    }
                    //只保留一个选中
                    for (int i = 0; i < getChildCount(); i++) {
                        View other = getChildAt(i);
                        if (other != buttonView && other instanceof RadioButton) {
                            ((RadioButton) other).setChecked(false);
                        }
                    }
                    if (listener != null) {
                        listener.OnText(buttonView.getText().toString());
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width means one row with no limit.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > 0 keeps at least one child per row, so a child wider than the row sits alone.
            // Example: maxWidth 300, spacing 16, widths 120 each: the second starts at 136 and
            // ends at 256, so it fits; the third would end at 392, so it wraps.
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            // The width used is the right edge of the widest row, without the trailing gap.
            usedWidth = Math.max(usedWidth, x + w);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps this size under an AT_MOST limit and uses an EXACTLY size as given.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
