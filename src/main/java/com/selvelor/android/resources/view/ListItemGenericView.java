/*
 * A list-row view that inflates one layout holding a start image, a checkbox, a trailing arrow and
 * three containers: plain text lines, detail rows (caption, secondary line, value) and extra
 * lines. The add methods append a view to a container, make that container visible and return the
 * new entry's index. The set methods update an entry by index and append a new one when the index
 * is past the end. The clear methods empty a container and hide it. Background state goes through
 * a delegate, created on first use, that is merged into the drawable state.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import app.common.DeviceUtils;
import app.message.ColorIds;
import app.message.DimenRes;
import app.message.DrawableRes;
import app.message.IdRes;
import app.message.LayoutRes;
import app.utils.AccessibilityHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@Deprecated
public class ListItemGenericView extends LinearLayout implements BackgroundStateAware {

    public enum TextMode {
        AMOUNT,
        TEXT
    }

    private HashSet<Integer> ids;

    private SHBCheckBox checkbox;
    private ImageView arrowView;
    protected LinearLayout textContainer;
    protected LinearLayout detailContainer;
    protected LinearLayout extraContainer;
    /**
     * Entry i is the i-th plain text line, in the same order as the children of textContainer.
     */
    protected List<TextView> texts;
    /**
     * secondaryTexts, detailTexts and valueViews are parallel: entry i of each belongs to detail
     * row i, so all three are added to and cleared together.
     */
    protected List<TextView> secondaryTexts;
    private List<TextView> detailTexts;
    protected List<SHBTextView> valueViews;
    protected List<TextView> extraTexts;
    private ImageView startImageView;
    private TextMode mode;
    private boolean stateChangesEnabled;
    private BackgroundStateDelegate backgroundStateDelegate;


    public ListItemGenericView(Context context) {
        this(context, null);
    }

    /**
     * The layout must be inflated into this view first, because every findViewById below depends
     * on it. Each container becomes visible on the first add into it.
     */
    public ListItemGenericView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(getContext(), LayoutRes.e0, this);
        arrowView = findViewById(IdRes.A1);
        textContainer = findViewById(IdRes.D1);
        detailContainer = findViewById(IdRes.F1);
        extraContainer = findViewById(IdRes.G1);
        texts = new ArrayList<TextView>();
        secondaryTexts = new ArrayList<TextView>();
        detailTexts = new ArrayList<TextView>();
        valueViews = new ArrayList<SHBTextView>();
        extraTexts = new ArrayList<TextView>();
        ids = new HashSet<>();
        checkbox = findViewById(IdRes.B1);
        // The touch area can only be sized once the checkbox has been laid out. It is grown later
        // by the DimenRes.u dimension on each side, and the checkbox's direct parent hosts the
        // delegate.
        expandTouchAreaLater((ViewGroup) (checkbox.getParent()), checkbox, getResources().getDimension(DimenRes.u));
        startImageView = findViewById(IdRes.I1);

        setOrientation(HORIZONTAL);
        setBackgroundResource(DrawableRes.m);
        ViewCompat.setElevation(this, getResources()
            .getDimension(DimenRes.n));
        // If the drawable cannot be loaded, the arrow keeps whatever image the layout gives it.
        // Otherwise it is tinted with the ColorIds.F color before use.
        Drawable drawable = ContextCompat.getDrawable(context, DrawableRes.y);
        if (drawable != null) {
            drawable.setTint(
                ResourcesCompat.getColor(getResources(), ColorIds.F,
                    null));
            arrowView.setImageDrawable(drawable);
        }
    }

    /**
     * Posting to the parent defers the work to a later message on the main thread, after the
     * pending layout, when getHitRect reports the view's real bounds. Before layout, the hit rect
     * would be empty.
     */
    private void expandTouchAreaLater(final ViewGroup parent, final View view, final float pixels) {
        parent.post(new java.lang.Runnable() {
            public void run() {
              expandTouchArea(view, pixels, parent);
            }
          });
    }

    // Enlarges the view's touch area by the given amount on every side.
    private static void expandTouchArea(View view, float pixels, ViewGroup viewParent) {
        Rect rect = new Rect();

        view.getHitRect(rect);

        // Rect holds ints, so each compound assignment truncates the float result. For a hit rect
        // of left 100, top 100, right 140, bottom 140 and 12 pixels, the delegate area becomes 88,
        // 88, 152, 152.
        rect.top -= pixels;
        rect.right += pixels;
        rect.bottom += pixels;
        rect.left -= pixels;
        // A parent holds a single TouchDelegate, so this replaces any delegate it already had.
        // Touches inside the rect are forwarded to the view.
        TouchDelegate tdTouchDelegate = new TouchDelegate(rect, view);
        if (View.class.isInstance(viewParent)) {
            viewParent.setTouchDelegate(tdTouchDelegate);
        }
    }

    /**
     * Returns the new line's index into texts, which setTextAt accepts: the first call after a
     * clear returns 0, the second 1. A null text gets no content description.
     */
    public int addText(CharSequence text) {
        SHBTextView detailText = (SHBTextView) LinearLayout.inflate(getContext(), LayoutRes.R, null);
        texts.add(detailText);
        detailText.setText(text);
        if (text != null) {
            detailText.setContentDescription(DeviceUtils.formatForAccessibility(text.toString()));
        }
        textContainer.addView(detailText);
        textContainer.setVisibility(VISIBLE);
        return texts.size() - 1;
    }

    /**
     * The caption is reused as its own content description, and the value's description is passed
     * separately.
     */
    public int addRowWithDescription(CharSequence caption, CharSequence secondaryText, CharSequence text,
                                     CharSequence contentDescription) {
        return addDetailRow(caption, secondaryText, text, caption, contentDescription);
    }

    /**
     * The value text doubles as its own description, which addDetailRow then formats as an amount.
     */
    public int addSimpleRow(CharSequence caption, CharSequence secondaryText, CharSequence text) {
        return addRowWithDescription(caption, secondaryText, text, text);
    }

    public int addSimpleRowColored(CharSequence caption, CharSequence secondaryText, CharSequence text, int color) {
        return addRowWithDescriptionColored(caption, secondaryText, text, text, color);
    }

    public int addRowWithDescriptionColored(CharSequence caption, CharSequence secondaryText, CharSequence text,
                                            CharSequence contentDescription, int color) {
        return addDetailRowColored(caption, secondaryText, text, caption, contentDescription, color);
    }

    /**
     * Returns the row's index, which detailTexts, secondaryTexts and valueViews share because all
     * three grow by one here. The first row after a clear returns 0.
     */
    public int addDetailRow(CharSequence caption, CharSequence secondaryText, CharSequence text,
                            CharSequence captionContentDescription, CharSequence contentDescription) {
        View detailTextRow = LinearLayout.inflate(getContext(), LayoutRes.S, null);
        TextView captionTextView = detailTextRow.findViewById(IdRes.E1);
        TextView secondaryTextView = detailTextRow.findViewById(IdRes.C1);
        SHBTextView detailTextView = detailTextRow.findViewById(IdRes.J1);
        captionTextView.setText(caption);
        captionTextView.setContentDescription(captionContentDescription);
        secondaryTextView.setText(secondaryText);
        // A null or empty secondary text takes that line out of the layout, so the row keeps no
        // blank gap.
        if (TextUtils.isEmpty(secondaryText)) {
            secondaryTextView.setVisibility(GONE);
        }
        detailTextView.setText(text);
        // Only the value's description is formatted as an amount. With a null description, none is
        // set on the value view.
        if (contentDescription != null) {
            detailTextView.setContentDescription(AccessibilityHelper.INSTANCE.formatAmountSimple(getContext(),
                contentDescription.toString()));
        }
        detailTexts.add(captionTextView);
        secondaryTexts.add(secondaryTextView);
        valueViews.add(detailTextView);
        detailContainer.addView(detailTextRow);
        detailContainer.setVisibility(VISIBLE);
        return detailTexts.size() - 1;
    }

    /**
     * Builds the same row as addDetailRow, with the value painted in color. Color is a packed
     * color value, as setTextColor takes, not a resource id.
     */
    public int addDetailRowColored(CharSequence caption, CharSequence secondaryText, CharSequence text,
                                   CharSequence captionContentDescription, CharSequence contentDescription,
                                   int color) {
        View detailTextRow = LinearLayout.inflate(getContext(), LayoutRes.S, null);
        TextView captionTextView = detailTextRow.findViewById(IdRes.E1);
        TextView secondaryTextView = detailTextRow.findViewById(IdRes.C1);
        SHBTextView detailTextView = detailTextRow.findViewById(IdRes.J1);
        captionTextView.setText(caption);
        captionTextView.setContentDescription(captionContentDescription);
        secondaryTextView.setText(secondaryText);
        if (TextUtils.isEmpty(secondaryText)) {
            secondaryTextView.setVisibility(GONE);
        }
        detailTextView.setText(text);
        detailTextView.setTextColor(color);

        if (contentDescription != null) {
            detailTextView.setContentDescription(AccessibilityHelper.INSTANCE.formatAmountSimple(getContext(),
                contentDescription.toString()));
        }
        detailTexts.add(captionTextView);
        secondaryTexts.add(secondaryTextView);
        valueViews.add(detailTextView);
        detailContainer.addView(detailTextRow);
        detailContainer.setVisibility(VISIBLE);
        return detailTexts.size() - 1;
    }

    /**
     * Extra lines have their own index sequence in extraTexts, separate from the text and detail
     * indexes.
     */
    public int addExtraText(CharSequence text) {
        View detailTextRow = LinearLayout.inflate(getContext(), LayoutRes.T, null);
        TextView extraTextView = detailTextRow.findViewById(IdRes.H1);
        extraTextView.setText(text);
        extraTexts.add(extraTextView);
        extraContainer.addView(detailTextRow);
        extraContainer.setVisibility(VISIBLE);
        return extraTexts.size() - 1;
    }

    /**
     * After this, the next addText starts again at index 0 and shows the container again.
     */
    public void clearTexts() {
        texts.clear();
        textContainer.setVisibility(GONE);
        textContainer.removeAllViews();
    }

    /**
     * All three parallel row lists are cleared together so their indexes stay aligned, and row
     * indexes restart at 0.
     */
    public void clearDetailRows() {
        detailTexts.clear();
        secondaryTexts.clear();
        valueViews.clear();
        detailContainer.setVisibility(GONE);
        detailContainer.removeAllViews();
        ids = new HashSet<Integer>();
    }

    public void clearExtraTexts() {
        extraTexts.clear();
        extraContainer.setVisibility(GONE);
        extraContainer.removeAllViews();
    }

    /**
     * An index outside the detail rows makes get throw IndexOutOfBoundsException.
     */
    public TextView getValueView(int i) {
        if (valueViews != null) {
            return valueViews.get(i);
        }
        return null;
    }

    @Override
    public void setBackgroundState(BackgroundState state) {
        getBackgroundStateDelegate().setState(state);
    }

    public int getArrowVisibility() {
        return arrowView.getVisibility();
    }

    public SHBCheckBox getCheckbox() {
        return checkbox;
    }

    public void setTextAt(int i, CharSequence text) {
        if (texts.size() > i) {
            texts.get(i).setText(text);
        } else {
            addText(text);
        }
    }

    /**
     * There is no bounds check, so i must already be an existing detail row.
     */
    public void setSecondaryText(int i, CharSequence text) {
        secondaryTexts.get(i).setText(text);
        secondaryTexts.get(i).setVisibility(TextUtils.isEmpty(text) && mode == TextMode.TEXT ? View.GONE : View.VISIBLE);
    }

    /**
     * An existing caption is hidden when the new text is null or empty. Past the end, a row is
     * appended with only a caption, so its secondary line is hidden and its value is left blank.
     */
    public void setDetailText(int i, CharSequence captionText, CharSequence captionDescription) {
        if (detailTexts.size() > i) {
            detailTexts.get(i).setText(captionText);
            detailTexts.get(i).setContentDescription(captionDescription);
            detailTexts.get(i).setVisibility(TextUtils.isEmpty(captionText) ? View.GONE : View.VISIBLE);
        } else {
            addDetailRow(captionText, null, null, captionDescription, null);
        }
    }

    public void setDetailTextOnly(int i, CharSequence captionDescription) {
        setDetailText(i, captionDescription, captionDescription);
    }

    /**
     * Updates the caption, secondary text and value of row i and returns i. Past the end, it
     * appends a complete row and returns that row's index instead, which the caller should keep.
     */
    public int setDetailRow(int i, CharSequence captionText, CharSequence secondaryText, CharSequence valueText,
                             CharSequence captionDescription, CharSequence valueDescription) {
        if (detailTexts.size() > i) {
            setDetailText(i, captionText, captionDescription);
            setSecondaryText(i, secondaryText);
            setValue(i, valueText, valueDescription);
            return i;
        } else {
            return addDetailRow(captionText, secondaryText, valueText, captionDescription, valueDescription);
        }
    }

    public void setDetailRowSimple(int i, CharSequence captionText, CharSequence secondaryText, CharSequence valueText) {
        setDetailRow(i, captionText, secondaryText, valueText, captionText, valueText);
    }

    /**
     * Unlike addDetailRow, this sets the description unformatted. Past the end, the appended row
     * has only a value, and that row's description is formatted as an amount.
     */
    public void setValue(int i, CharSequence valueText, CharSequence contentDescription) {
        if (valueViews.size() > i) {
            valueViews.get(i).setText(valueText);
              valueViews.get(i).setContentDescription(contentDescription);
            if (stateChangesEnabled) {
                // The value text is classified with AmountType, and the result is handed to the
                // value view as its change state.
                AmountType amountType = AmountType.classify(valueText);
                valueViews.get(i).setChangeState(amountType);
            }
        } else {
            addDetailRow(null, null, valueText, null, contentDescription);
        }
    }

    public void setValueOnly(int i, CharSequence valueText) {
        setValue(i, valueText, valueText);
    }

    public void setArrowVisible(boolean visible) {
        this.arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCheckboxVisible(boolean visible) {
        checkbox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCheckboxChecked(boolean checked) {
        checkbox.setChecked(checked);
    }

    public ImageView getStartImageView() {
        return this.startImageView;
    }

    public void setStartImageVisible(boolean visible) {
        startImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setStartImage(Drawable drawable) {
        startImageView.setImageDrawable(drawable);
    }

    public void setCheckboxVisibility(int visibility) {
        checkbox.setVisibility(visibility);
    }


    /**
     * The delegate is created on first use rather than in the constructor, because
     * onCreateDrawableState can run from the superclass constructor before this class's fields are
     * set.
     */
    public BackgroundStateDelegate getBackgroundStateDelegate() {
        if (backgroundStateDelegate == null) {
            backgroundStateDelegate = new BackgroundStateDelegate(this);
        }
        return backgroundStateDelegate;
    }



    /**
     * Passes the base drawable state through the delegate's mergeState, so the state stored by
     * setBackgroundState appears in the drawable state.
     */
    @Override
    public int[] onCreateDrawableState(int i) {
        return getBackgroundStateDelegate().mergeState(super.onCreateDrawableState(i));
    }
}
