/*
 * Text item whose spoken description is its own content description, else its text, else its hint,
 * always followed by a fixed string resource. It also sets an elevation from a dimension resource.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import app.message.DimenRes;
import app.message.StringResources;
import app.resources.StyleIds;

public class DocumentItemView extends SHBTextView implements BackgroundStateAware {

    public DocumentItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs, StyleIds.d);
        initAttributes(context, attrs);
    }

    @Override
    public CharSequence getContentDescription() {
        CharSequence contentDescription = super.getContentDescription();
        if(TextUtils.isEmpty(contentDescription)) {
            contentDescription = getText();
            if(TextUtils.isEmpty(contentDescription)) {
                contentDescription = getHint();
            }
        }
        if(TextUtils.isEmpty(contentDescription)) {
            return getContext().getString(StringResources.f);
        } else {
            // With text "Invoice" and no description, the result is "Invoice. " followed by the
            // resource string. With no description, text or hint, only the resource string is
            // returned.
            return contentDescription + ". " + getContext().getString(StringResources.f);
        }
    }

    protected void initAttributes(final Context context, final AttributeSet attrs) {
        ViewCompat.setElevation(this,
                getResources().getDimension(DimenRes.n));
    }
}
