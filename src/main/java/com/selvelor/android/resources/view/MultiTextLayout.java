package com.selvelor.android.resources.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.message.DimenRes;
import app.message.IdRes;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A class that is a superclass for elements that displays one or more text elements and optional icon.
 */
public abstract class MultiTextLayout extends LinearLayout implements BackgroundStateAware {

	/**
	 * A model for the contents of a text element view.
	 *
	 */
	public interface TextModel<AttachmentType> extends TextProvider {

		/**
		 * Check if the icon is visible.
		 */
		boolean isIconVisible();

		/**
		 * Gets the content description of the element with the specified id. This is used for elements that has a special content description.
		 *
		 * @param elementKey the id of the element
		 * @return a CharSequence representing the content description
		 */
		CharSequence getDescription(int elementKey);

		/**
		 * Gets the content description of the element. This is used for elements that has a special content description for the whole view.
		 *
		 * @return a CharSequence representing the whole content description.
		 */
		CharSequence getContentDescription();
	}

	/**
	 * A class that provides the textual contents of a view.
	 *
	 */
	public static interface TextProvider {
		/**
		 * Gets the text of an element.
		 *
		 * @param elementKey the id of the element
		 * @return the text to display in the specified element
		 */
		CharSequence getText(int elementKey);
	}

	/**
	 * On every edit this watcher updates the element's visibility, then the view's visibility
	 * dependency, then calls onElementEdited.
	 */
	private class ElementTextWatcher implements TextWatcher {

		final TextView textView;

		private ElementTextWatcher(TextView textView) {
			this.textView = textView;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// A GONE element reappears as soon as it gets text, even when hideEmptyElements is
			// off. A visible element is only hidden on empty text when the flag is on.
			if (hideEmptyElements || (textView.getVisibility() == GONE)) {
				if (editable.length() > 0) {
					textView.setVisibility(VISIBLE);
				} else {
					textView.setVisibility(GONE);
				}
			}

			updateVisibility();
			onElementEdited(textView, editable);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}

	private BackgroundStateDelegate backgroundStateDelegate;

	private View iconView;

	/**
	 * Keys 0 to 3 are key, label, value and text. A key may map to null when the template lacks
	 * that view.
	 */
	private Map<Integer, TextView> textViews;

	/**
	 * Zero disables the dependency check entirely.
	 */
	private int visibilityMask = 0;

	private boolean hideEmptyElements = false;

	public MultiTextLayout(Context context) {
		super(context);
		textViews = new HashMap<Integer, TextView>();
		inflateTemplate(null);
		initAttributes(null);
		ViewCompat.setElevation(this, getResources().getDimensionPixelOffset(DimenRes.n));
	}

	private void updateVisibility() {
		// An element whose mask bit is clear, or that is missing, does not stop the view counting
		// as empty. Example: with mask 0x14, only the value is checked, and an empty value hides
		// the view.
		if (visibilityMask == 0) {
			return;
		}

		// Mask bits 1, 2, 4 and 8 select the key, label, value and text elements;
		// 0x10 hides this view when they are all empty, 0x20 also removes it from its parent.
		boolean allEmpty = true;

		TextView value = textViews.get(2);
		if ((value != null) && ((visibilityMask & 4) == 4)) {
			allEmpty = allEmpty && ((value.length() == 0) || (value.getVisibility() == GONE));
		}

		TextView label = textViews.get(1);
		if ((label != null) && ((visibilityMask & 2) == 2)) {
			allEmpty = allEmpty && ((label.length() == 0) || (label.getVisibility() == GONE));
		}

		TextView key = textViews.get(0);
		if ((key != null) && ((visibilityMask & 1) == 1)) {
			allEmpty = allEmpty && ((key.length() == 0) || (key.getVisibility() == GONE));
		}

		TextView text = textViews.get(3);
		if ((text != null) && ((visibilityMask & 8) == 8)) {
			allEmpty = allEmpty && ((text.length() == 0) || (text.getVisibility() == GONE));
		}

		// When both 0x10 and 0x20 are set, 0x10 wins and the view is never removed.
		if ((visibilityMask & 0x10) == 0x10) {
			setVisibility((allEmpty) ? GONE : VISIBLE);
		} else if ((visibilityMask & 0x20) == 0x20) {
			setVisibility((allEmpty) ? GONE : VISIBLE);
			if (allEmpty) {
				// Removal is one-way: later text does not add the view back to its parent.
				ViewParent parent = getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(this);
				}
			}
		}

	}

	/**
	 * Gets the text of the specified text view.
	 *
	 */
	public final CharSequence getText(int key) {
		TextView v = getTextView2(key);
		return (v != null) ? v.getText() : null;
	}

	/**
	 * Gets the visibility of the icon view.
	 *
	 * @return true if the icon is visible, or false if it is hidden or not present.
	 */
	public boolean isIconVisible() {
		return (iconView != null) && (iconView.getVisibility() == VISIBLE);
	}

	protected void inflateTemplate(AttributeSet attr) {
		// With a template of 0 nothing is inflated or registered, so subclasses must call
		// registerTextView and setIcon themselves.
		if (getTemplate() > 0) {
			inflate(getContext(), getTemplate(), this);

			registerTextView(0, (TextView) findViewById(IdRes.c3));
			registerTextView(1, (TextView) findViewById(IdRes.e3));
			registerTextView(2, (TextView) findViewById(IdRes.i3));
			registerTextView(3, (TextView) findViewById(IdRes.g3));

			setIcon(findViewById(IdRes.b3));
		}
	}

	public BackgroundStateDelegate getBackgroundStateDelegate() {
		if (backgroundStateDelegate == null) {
			backgroundStateDelegate = new BackgroundStateDelegate(this);
		}
		return backgroundStateDelegate;
	}

	/**
	 * Sets the text view to associate with the specified text view key.
	 *
	 * @param key the text view key
	 * @param textView the text view to associate
	 */
	protected final TextView registerTextView(Integer key, TextView textView) {
		if (textView != null) {
			textView.addTextChangedListener(new ElementTextWatcher(textView));
			if (hideEmptyElements) {
				// Setting the same text fires the watcher just added, which applies the hide rule
				// to the current content.
				textView.setText(textView.getText());
			}
		}
		// Returns the view previously registered for the key, as Map.put does, not the given one.
		// A null view is still stored, so its key appears in getElementKeys.
		return textViews.put(key, textView);
	}

	/**
	 * Sets the text of the indeicated text view.
	 *
	 * @param key id of the text view
	 * @param text the text to use
	 */
	public final void setText(int key, CharSequence text) {
		TextView textView = getTextView2(key);
		if (textView != null) {
			textView.setText(text);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Views from XML carrying the sample ids replace the template's views at the same index.
		// Each takes the template view's layout params and id and is registered under the same
		// key.
		Map<Integer, TextView> sampleViews = new HashMap<Integer, TextView>();
		sampleViews.put(0, (TextView) findViewById(IdRes.d3));
		sampleViews.put(1, (TextView) findViewById(IdRes.f3));
		sampleViews.put(2, (TextView) findViewById(IdRes.j3));
		sampleViews.put(3, (TextView) findViewById(IdRes.h3));

		for (Map.Entry<Integer, TextView> sampleEntry : sampleViews.entrySet()) {
			TextView sampleView = sampleEntry.getValue();
			TextView realView = getTextView2(sampleEntry.getKey());

			if ((sampleView != null) && (realView != null)) {
				ViewGroup sampleParent = (ViewGroup) sampleView.getParent();
				for (int i = 0; i < sampleParent.getChildCount(); ++i) {
					View childView = sampleParent.getChildAt(i);
					if (childView == sampleView) {
						sampleParent.removeView(childView);
						break;
					}
				}

				ViewGroup.LayoutParams layoutParams = realView.getLayoutParams();
				int id = realView.getId();

				ViewGroup realParent = (ViewGroup) realView.getParent();
				for (int i = 0; i < realParent.getChildCount(); ++i) {
					View childView = realParent.getChildAt(i);
					if (childView == realView) {
						// The sample view is added before the old view is removed, so index i is
						// still the old view's slot. The old view then sits at i + 1 and is
						// removed by reference.
						realParent.addView(sampleView, i, layoutParams);
						realParent.removeView(childView);
						sampleView.setId(id);
						registerTextView(sampleEntry.getKey(), sampleView);
						break;
					}
				}
			}
		}
	}

	/**
	 * Sets if empty elements should be hidden, even if they are edited later.
	 */
	public final void setHideEmptyElements(boolean hideEmptyElements) {
		// Empty elements are hidden only when the flag turns from false to true. Turning it off
		// does not show them again.
		if (!this.hideEmptyElements && hideEmptyElements) {
			// Hide elements that has no content from start.
			for (TextView key : textViews.values()) {
				if ((key != null) && (key.getText().length() == 0)) {
					key.setVisibility(GONE);
				}
			}
		}
		this.hideEmptyElements = hideEmptyElements;
	}

	/**
	 * Sets the icon as visible or not. Has no effect if the view has no icon.
	 *
	 * @param visible true to show the icon, or false if the icon should be hidden. The icon is hidden using {@link View#GONE}.
	 */
	public void setIconVisible(boolean visible) {
		if (iconView != null) {
			iconView.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	/**
	 * Sets the contents of this view.
	 */
	public final void setModel(final TextProvider model) {
		// Element and whole-view descriptions and icon visibility are read back from the current
		// views. Only the text comes from the provider, so setModel leaves the rest as it was.
		setModel(new TextModel() {

			@Override
			public CharSequence getText(int elementKey) {
				return model.getText(elementKey);
			}

			@Override
			public CharSequence getDescription(int elementKey) {
				TextView textView = getTextView2(elementKey);
				CharSequence cd = textView.getContentDescription();
				return cd;
			}

			@Override
			public boolean isIconVisible() {
				return MultiTextLayout.this.isIconVisible();
			}

			@Override
			public CharSequence getContentDescription() {

				return MultiTextLayout.this.getContentDescription();
			}

		});
	}

	/**
	 * Sets the visibility dependencies for this view.
	 */
	public void setVisibilityDependency(int visibilityDependency) {
		visibilityMask = visibilityDependency;
		updateVisibility();
	}

	@Override
	public String toString() {
		return "Icon: " + isIconVisible() + "\nKey: " + getText(0) + "\nLabel: " + getText(1) + "\nValue: "
				+ getText(2) + "\nText: " + getText(3);
	}

	/**
	 * Sets the contents of this view.
	 */
	public final void setModel(TextModel model) {
		// Only registered keys are filled; other keys the model answers for are ignored. If every
		// registered view is null, the icon is left untouched.
		for (Integer key : textViews.keySet()) {
			TextView textView = getTextView2(key);
			if (textView != null) {
				textView.setText(model.getText(key));
				textView.setContentDescription(model.getDescription(key));
				setIconVisible(model.isIconVisible());
			}
		}
		// An empty model description keeps the current one rather than clearing it.
		if (!TextUtils.isEmpty(model.getContentDescription())) {
			this.setContentDescription(model.getContentDescription());
		}
	}

	/**
	 * Gets the template identifier to use when inflating this view
	 *
	 * @return the resource identifier of the resource, or 0 if no template should be inflated
	 */
	abstract protected int getTemplate();

	/**
	 * Called to initialize object attributes from the resource.
	 *
	 * @param attr the resource attributes to resolve
	 */
	protected void initAttributes(AttributeSet attr) {
		;
	}

	/**
	 * Called when an element as edited. Can be overridden by implementors to modify behavior or visibility of elements.
	 *
	 * @param element the element that changed
	 * @param text the new text content of the element
	 */
	protected void onElementEdited(TextView element, Editable text) {
		;
	}

	/**
	 * Gets the identified view.
	 *
	 */
	public final TextView getTextView2(int key) {
		// Returns null both for an unknown key and for a key registered with a null view.
		return textViews.get(key);
	}

	/**
	 * Gets the set of element keys that are associated with this view.
	 */
	protected final Set<Integer> getElementKeys() {
		// This is the map's live key set, so later registrations show up in it.
		return textViews.keySet();
	}

	/**
	 * Gets the icon view associated with this layout.
	 */
	protected final View getIcon() {
		return iconView;
	}

	/**
	 * Sets the icon view to use for rendering.
	 *
	 * @param iconView the view that represents the icon
	 * @return the given icon view
	 */
	protected final View setIcon(View iconView) {
		this.iconView = iconView;
		return iconView;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		return getBackgroundStateDelegate().mergeState(super.onCreateDrawableState(extraSpace));
	}

	@Override
	public void setBackgroundState(BackgroundState state) {
		getBackgroundStateDelegate().setState(state);
	}
}
