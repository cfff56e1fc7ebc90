/*
 * Focusable heading that shows a main text and an optional styled sub text, limited to two lines.
 * It announces itself to accessibility with an extra role string. Texts from layout attributes go
 * through setHeading, the same method code can call later.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import app.jalvavex.JalvaVexAware;
import app.resources.AttrIds;
import app.message.StringResources;
import app.resources.StyleIds;
import app.message.StyleRes;

public class GroupHeadingView extends SHBTextView implements BackgroundStateAware, JalvaVexAware {

    public GroupHeadingView(final Context context) {
        super(context, null, StyleIds.f);
        setFocusable(true);
    }

    public GroupHeadingView(final Context context, final AttributeSet attrs) {
        super(context, attrs, StyleIds.f);

        CharSequence textValue = "";
        CharSequence subText = "";

        // Reads attributes without the theme. Attribute b gives the sub text and c or d gives the
        // main text; when both c and d are present, the later one in the set wins.
        TypedArray arr = getResources().obtainAttributes(attrs, AttrIds.a);

        int len = arr.getIndexCount();
        for (int i = 0; i < len; i++) {
            int attr = arr.getIndex(i);
            if (attr == AttrIds.b) {
                subText = arr.getText(attr);
            } else if (attr == AttrIds.c || attr == AttrIds.d) {
                textValue= arr.getText(attr);
            }
        }
        arr.recycle();

        setHeading(textValue,subText);
        setFocusable(true);
    }

    @Override
    public boolean drawsPosition(final JalvaVexAware.Position position) {
        // Returns true for every position passed.
        return true;
    }

    public void setHeading(CharSequence text, CharSequence subText) {
        if (TextUtils.isEmpty(subText)) {
            setText(text);
        } else {
            // Builds the main text, two spaces, then the sub text styled with StyleRes.n, and sets
            // it as spannable so the styling spans are kept.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.append("  ");
            CharSequence subTextBuilder = SHBTextView.createAppearanceText(getContext(), subText, StyleRes.n);
            builder.append(subTextBuilder);
            setText(builder, TextView.BufferType.SPANNABLE);
        }
        // Ellipsizing is cleared before SHBTextView.ellipsizeToLines applies the two-line limit.
        setEllipsize(null);
        SHBTextView.ellipsizeToLines(this, 2);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The string resource is appended to the node text after ", " and to any content
        // description after a bare comma, and it is also used as the class name. A null node text
        // is replaced by the string.
        CharSequence clazz = getResources().getText(StringResources.d);
        if (info.getText() == null) {
            info.setText(clazz);
        } else {
            info.setText(info.getText() + ", " + clazz);
        }
        if (info.getContentDescription() != null) {
            info.setContentDescription(info.getContentDescription() + "," + clazz);
        }
        info.setClassName(clazz);
    }
}
