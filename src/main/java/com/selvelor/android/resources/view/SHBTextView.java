/*
 * Text view that sets a custom typeface from an integer font style code and merges a background
 * state and an optional change state into its drawable state. Each constructor runs
 * applyAttributes. It first reads a font style from the style resource referenced by the XML
 * attributes, then lets a direct attribute override it, hands a background-state attribute to
 * BackgroundStateAware views, and finally applies the typeface. setTextAppearance repeats the
 * font-style lookup, so switching appearance also switches the typeface. Static helpers build
 * styled spannable text from a style by borrowing a throwaway instance, and cut a view's text down
 * to a line count after layout.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources.AttrIds;
import app.resources.StyleIds;
import app.utils.FontFactory;
import app.utils.FontUtils;

public class SHBTextView extends AppCompatTextView {

	/**
	 * When non-null, its value is merged as an extra drawable state in onCreateDrawableState. When
	 * null, only the delegate's own state is merged.
	 */
	private AmountType changeState;
	/**
	 * Read only through getBackgroundStateDelegate, which creates it on first use. Calls that
	 * reach onCreateDrawableState before field initializers run therefore still get a delegate.
	 */
	private BackgroundStateDelegate backgroundStateDelegate;


	
	public SHBTextView(Context context) {
		// This constructor passes StyleIds.p as the default style, while the two-argument
		// constructor passes 0.
		this(context, null, StyleIds.p);
	}

	public SHBTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SHBTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Runs after super so the custom typeface is applied on top of whatever the styled
		// attributes set.
		applyAttributes(context, this, attrs, defStyle);
	}

	
	/**
	 * Creates a SpannableString with correct typeface etc, based on the given
	 * style.
	 */
	public static CharSequence createAppearanceText(Context context,
			CharSequence text, int style) {
		// The throwaway view resolves the style through the overridden setTextAppearance, custom
		// typeface included. Its typeface, color and pixel size are then copied into spans.
		SHBTextView textView = new SHBTextView(context);
		textView.setTextAppearance(context, style);

		int length = text.length();
		SpannableString appearanceText = new SpannableString(text);
		// SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end pick up the styling, while text
		// inserted at the start does not.
		appearanceText.setSpan(new CustomTypefaceSpan(textView.getTypeface()),
				0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		appearanceText.setSpan(
				new ForegroundColorSpan(textView.getCurrentTextColor()), 0,
				length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		appearanceText.setSpan(new TextSizeSpan(textView.getTextSize()), 0,
				length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return appearanceText;
	}

	/**
	 * Read the font style attribute from style/theme based on the given style
	 * resource id.
	 */
	private static int readFontStyle(Context context, int defStyle) {
		// Returns -1 when the style lacks the attribute, and applyFontStyle treats -1 as "leave
		// the typeface alone".
		TypedArray attributes = context.obtainStyledAttributes(defStyle,
				AttrIds.n3);
		int fontStyle = attributes.getInt(AttrIds.o3, -1);
		attributes.recycle();
		return fontStyle;
	}

	/**
	 * Apply custom typeface, depending on given font style.
	 */
	@SuppressWarnings("deprecation")
	private static void applyFontStyle(TextView textView, int fontStyle) {
		// Codes 0 to 5 each pick one FontFactory typeface. A code of -1 skips the whole step.
		if (fontStyle != -1) {
			Typeface typeface = null;
			Context context = textView.getContext();
			if (fontStyle == 0) {
				typeface = FontFactory.getCondensedTypeface(context);
			} else if (fontStyle == 1) {
				typeface = FontFactory.getMediumTypeface(context);
			} else if (fontStyle == 2) {
				typeface = FontFactory.getBoldTypeface(context);
			} else if (fontStyle == 3) {
				typeface = FontFactory.getSemiBoldTypeface(context);
			} else if (fontStyle == 4) {
				typeface = FontFactory.getItalicTypeface(context);
			} else if (fontStyle == 5) {
				typeface = FontFactory.getRegularTypeface(context);
			}
			// In the layout editor preview nothing is applied, so the preview keeps the default
			// typeface.
			if (!textView.isInEditMode()) {
				textView.setTypeface(typeface);
				FontUtils.applyToView(textView);
			}
		}
	}

	public static void applyAttributes(Context context, TextView textView,
			AttributeSet attrs, int defStyle) {

		// Precedence is -1 (no custom font), then the value from the referenced style, then a
		// direct attribute, each overriding the one before.
		int fontStyle = -1;

		// attributes from XML style
		TypedArray xmlStyleAttributes = context.obtainStyledAttributes(attrs,
				AttrIds.s3, defStyle, 0);
		// The style resource referenced from the attributes, or -1 when none is given.
		int resId = xmlStyleAttributes.getResourceId(AttrIds.t3, -1);
		xmlStyleAttributes.recycle();

		if (resId != -1) {
			fontStyle = readFontStyle(context, resId);
		}

		// normal attributes
		TypedArray directAttributes = context.obtainStyledAttributes(attrs,
				AttrIds.p3, defStyle, 0);

		int indexCount = directAttributes.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			int index = directAttributes.getIndex(i);
			if (index == AttrIds.q3) {
				// handle backgroundState internally
				if (textView instanceof BackgroundStateAware) {
					BackgroundStateAware aware = (BackgroundStateAware) textView;
					BackgroundState[] values = BackgroundState.values();
					// The attribute integer is used as an index into BackgroundState.values(), so
					// the XML values must follow the enum's declaration order; 0 selects the first
					// constant.
					BackgroundState state = values[directAttributes
							.getInt(index, 0)];
					aware.setBackgroundState(state);
				}
			} else if (index == AttrIds.r3) {
				fontStyle = directAttributes.getInt(index, fontStyle);
			}
		}
		directAttributes.recycle();
		// Applied once after the loop, so the direct attribute wins no matter where it appears
		// among the indices.
		applyFontStyle(textView, fontStyle);
	}

	public BackgroundStateDelegate getBackgroundStateDelegate() {
		if (backgroundStateDelegate == null) {
			backgroundStateDelegate = new BackgroundStateDelegate(this);
		}
		return backgroundStateDelegate;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		if (changeState != null) {
			// With a change state set, the delegate merges the change state's value along with the
			// base states. Without one, it merges only its own background state.
			return getBackgroundStateDelegate().mergeStates(super.onCreateDrawableState(extraSpace), new int[] { changeState.getValue() });
		}
		return getBackgroundStateDelegate().mergeState(super.onCreateDrawableState(extraSpace) );
	}

	public void setBackgroundState(BackgroundState backdgrundState) {
		getBackgroundStateDelegate().setState(backdgrundState);
	}
	
	public void setChangeState(AmountType state) {
		// Skipping equal values avoids a needless drawable-state refresh.
		if (changeState != state) {
			changeState = state;
			refreshDrawableState();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setTextAppearance(Context context, int resid) {
		// Super runs first so the typeface chosen from the font style replaces the one the
		// appearance set.
		super.setTextAppearance(context, resid);
		int fontStyle = readFontStyle(context, resid);
		applyFontStyle(this, fontStyle);
	}

	private static class CustomTypefaceSpan extends TypefaceSpan {

		private final Typeface typeface;

		public CustomTypefaceSpan(Typeface typeface) {
			// The family given to super goes unused, because both overrides set the stored
			// Typeface directly.
			super("");
			this.typeface = typeface;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// FontUtils.applyToPaint runs before setTypeface, so the span's typeface is the one
			// left on the paint.
			FontUtils.applyToPaint(ds);
			ds.setTypeface(typeface);
		}

		@Override
		public void updateMeasureState(TextPaint paint) {
			FontUtils.applyToPaint(paint);
			paint.setTypeface(typeface);
		}

	}

	private static class TextSizeSpan extends AbsoluteSizeSpan {

		private final float textSize;

		public TextSizeSpan(float textSize) {
			// The size given to super goes unused; both overrides set the stored pixel size
			// instead.
			super(0);
			this.textSize = textSize;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setTextSize(textSize);
		}

		@Override
		public void updateMeasureState(TextPaint paint) {
			paint.setTextSize(textSize);
		}

	}
	
	
	/**
	 * Restrict a text view to a specific number of lines. If the number of lines is exceeded the text
	 * is ellipsized.
	 *
	 * @param textView the text view to restrict.
	 * @param maxLines maximum number of lines.
	 */
	public static void ellipsizeToLines(final TextView textView, final int maxLines) {
		// Line count and layout exist only after layout, so the work waits for the next global
		// layout pass.
		ViewTreeObserver observer = textView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removed first, so the setText below, which causes another layout, does not run
				// this again; the listener fires once.
				textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				if (textView.getLineCount() > maxLines) {
					// Offset just past the last character of the last allowed line. For example,
					// with maxLines 2 and line index 1 ending at 40, it keeps 37 characters plus
					// the ellipsis.
					int lastCharShown = textView.getLayout().getLineEnd(maxLines - 1);

					String text = textView.getText().toString();

					int length = lastCharShown - 3;
					if (lastCharShown > 3) {

						text = text.subSequence(0, length) + "\u2026";
					}
					if (textView.getText() instanceof Spanned) { // need to keep
																	// the
																	// styles
																	// (spans)
																	// from the
																	// original
																	// text
						SpannableString newString = new SpannableString(text);
						// Copies the original spans that fall in offsets 0 to the new length into
						// the same offsets of the shortened text.
						TextUtils.copySpansFrom((Spanned) textView.getText(), 0, text.length(), null, newString, 0);
						textView.setText(newString, TextView.BufferType.SPANNABLE);
					} else {
						textView.setText(text);
					}
				}
			}
		});
	}
}
