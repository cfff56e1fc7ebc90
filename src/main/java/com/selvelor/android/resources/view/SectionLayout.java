/*
 * Vertical, elevated section whose background follows its mode. Every added child gets
 * section_side_margin on both sides, unless its tag is MARGIN_TAG. MultiTextLayout children that
 * are GONE are not added at all.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.message.DimenRes;
import app.message.DrawableRes;
import app.message.StyleRes;

@Deprecated
public abstract class SectionLayout extends LinearLayout
{
	/**
	 * Compared by identity in addView, so only a child tagged with this exact object keeps its own
	 * side margins.
	 */
	private static final Object MARGIN_TAG = new Object();
	public static enum SectionMode {NORMAL, FLOW};

	private SectionMode mode;

	public SectionLayout(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		setOrientation(LinearLayout.VERTICAL);
		// Applies the mode's background at construction, which is NORMAL unless getMode is
		// overridden.
		setMode(getMode());
		ViewCompat.setElevation(this, getResources().getDimensionPixelOffset(DimenRes.section_elevation));
	}

	public void addText(CharSequence text, boolean addIndent)
	{
		TextView label = new SHBTextView(getContext());
		label.setText(text);
		label.setTextAppearance(getContext(), StyleRes.section_text);
		// addView below replaces the left and right margins with section_side_margin, so only the
		// small_spacing top margin takes effect.
		if (addIndent)
		{
			LinearLayout.LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(getResources().getDimensionPixelSize(DimenRes.section_spacing), getResources()
					.getDimensionPixelSize(DimenRes.small_spacing), getResources().getDimensionPixelSize(
					DimenRes.section_spacing), 0);
			addView(label, params);
		} else
		{
			addView(label);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		if (child.getTag() != MARGIN_TAG)
		{
			// The cast requires margin-capable params; LinearLayout supplies them for its
			// children.
			MarginLayoutParams mParams = (MarginLayoutParams) params;
			mParams.leftMargin = getResources().getDimensionPixelSize(DimenRes.section_side_margin);
			mParams.rightMargin = getResources().getDimensionPixelSize(DimenRes.section_side_margin);
		}
		// Don't add MultiTextLayout children that are gone.
		if (child instanceof MultiTextLayout && child.getVisibility() == GONE) {
			return;
		}
		super.addView(child, index, params);
	}

	protected SectionMode getMode()
	{
		if (this.mode == null)
			this.mode = SectionMode.NORMAL;
		return this.mode;
	}

	/**
	 * Any value other than NORMAL or FLOW, including null, leaves the current background
	 * unchanged.
	 */
	public void setMode(SectionMode mode)
	{
		this.mode = mode;
		if (mode == SectionMode.NORMAL)
		{
			this.setBackgroundResource(DrawableRes.section_background);
		} else if (mode == SectionMode.FLOW)
		{
			this.setBackgroundResource(DrawableRes.section_background_flow);
		}
	}
}
