/*
 * Vertical card that stacks an optional header, an optional special text line, field groups, icon
 * rows, spacers and dividers. Every field group shares one arrow slot, so the section shows at
 * most one arrow, taken by the first group whose label is created while the slot is empty.
 * onMeasure and layoutChildren together add section_spacing before each visible child after the
 * first, except the special text. The header is kept at index 0 and the special text right after
 * it. Background state goes through a lazily created BackgroundStateDelegate that adds an extra
 * state to the drawable state.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import app.message.ColorIds;
import app.message.DimenRes;
import app.message.DrawableRes;
import app.resources.StyleIds;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ExpandableSection extends LinearLayout implements BackgroundStateAware {
    /**
     * Text row shown under the header.
     */
    protected static class SpecialTextView extends SHBTextView {

        /**
         * Passes no attribute set and StyleIds.specialTextStyle as the third constructor argument,
         * as the other inner text views do with their own styles.
         */
        public SpecialTextView(Context context) {
            super(context, null, StyleIds.specialTextStyle);
        }

    }

    protected static class HeaderTextView extends IconTextView {

        public HeaderTextView(Context context) {
            super(context, null, StyleIds.headerTextStyle);
        }

    }

    /**
     * Vertical group holding an optional label row at index 0, followed by value rows in the order
     * they were added. It receives the parent's arrow slot.
     */
    public static class FieldGroup extends LinearLayout {

        /// !\\ Used to track arrow attachment and handle attach/detach events
        boolean iconApplied = false;
        /**
         * Remembered so that a label created later still gets the alert drawable. setShowAlert
         * only updates a label that already exists.
         */
        boolean alertShown;
        // Supports adding/detaching the arrow icon
        ArrowSlot arrowSlot;

        /**
         * labelContainer, labelView and alertIcon stay null until a non-empty label is set, and
         * return to null when the label is cleared.
         */
        private RelativeLayout labelContainer;
        private SHBTextView labelView;
        private ImageView alertIcon;

        public FieldGroup(Context context, ArrowSlot arrowSlot) {
            super(context);
            this.arrowSlot = arrowSlot;
            setOrientation(VERTICAL);
        }

        /**
         * Appends a value TextView after the existing rows. addCopyText makes the text selectable,
         * and setLongTextAsDefault selects all of it on focus. A null description leaves the
         * view's default. Returns this so calls can be chained.
         */
        public FieldGroup addRow(CharSequence rowValue, CharSequence contentDescription, boolean addCopyText, boolean setLongTextAsDefault) {
            TextView value = new SHBTextView(getContext(), null, StyleIds.valueTextStyle);
            value.setText(rowValue);
            value.setTextIsSelectable(addCopyText);
            value.setSelectAllOnFocus(setLongTextAsDefault);
            if (contentDescription != null) {
                value.setContentDescription(contentDescription);
            }
            addView(value);
            return this;
        }

        /**
         * Handles four cases. With no label and non-empty text, it builds the label row at index
         * 0. With an existing label and non-empty text, it reuses the label. With an existing
         * label and null or empty text, it removes the row and releases the arrow. With no label
         * and empty text, nothing happens.
         */
        public void setLabelText(CharSequence labelText) {
            Drawable icon;
            if (labelView == null) {
                // add label to this section
                if (!TextUtils.isEmpty(labelText)) {
                    labelContainer = new RelativeLayout(getContext());
                    labelView = new SHBTextView(getContext(), null, StyleIds.labelTextStyle);
                    labelView.setText(labelText);

                    // Applies the alert remembered in alertShown, so calling setShowAlert before
                    // setLabelText still shows the icon.
                    if (alertShown) {
                        icon = ResourcesCompat.getDrawable(getResources(),
                                DrawableRes.alert_filled, null);
                        labelView.setCompoundDrawablesWithIntrinsicBounds(icon,
                                null, null, null);
                        labelView.setCompoundDrawablePadding(getResources()
                                .getDimensionPixelSize(DimenRes.small_spacing));
                    }

                    labelContainer.addView(labelView);

                    // add arrow icon to this section
                    if (arrowSlot != null && arrowSlot.getArrow() == null) {
                        iconApplied = true;
                        alertIcon = new ImageView(getContext());
                        alertIcon.setVisibility(View.INVISIBLE);

                        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);

                        alertIcon.setLayoutParams(iconParams);
                        labelContainer.addView(alertIcon);
                        arrowSlot.attachArrow(alertIcon);
                    }

                    // Index 0 keeps the label above any rows that were added before it.
                    addView(labelContainer, 0);
                }

            } else {
                if (!TextUtils.isEmpty(labelText)) {
                    // reuse label
                    labelView.setText(labelText);
                } else {
                    if (iconApplied) {
                        /// !\\ Stop using arrow slot
                        if (arrowSlot != null && arrowSlot.getArrow() == alertIcon) {
                            arrowSlot.attachArrow(null);
                        }
                        alertIcon = null;
                        iconApplied = false;
                    }
                    // With the references nulled, a later non-empty label rebuilds the row and can
                    // take the arrow again.
                    removeView(labelContainer);
                    labelContainer = null;
                    labelView = null;
                }
            }
        }

        /**
         * Stores the flag and updates an existing label at once. Turning the alert off clears the
         * compound drawables and their padding. With no label yet, only the flag is stored.
         */
        public void setShowAlert(final boolean showAlert) {
            alertShown = showAlert;
            if (labelView != null) {
                Drawable icon;
                if (showAlert) {
                    icon = ResourcesCompat.getDrawable(getResources(),
                            DrawableRes.alert_filled, null);
                    labelView.setCompoundDrawablesWithIntrinsicBounds(icon,
                            null, null, null);
                    labelView.setCompoundDrawablePadding(getResources()
                            .getDimensionPixelSize(DimenRes.small_spacing));
                } else {
                    labelView.setCompoundDrawables(null, null, null, null);
                    labelView.setCompoundDrawablePadding(0);
                }
            }
        }
    }

    /**
     * Text view that draws its alert or info icon itself in onDraw. A spacer compound drawable
     * plus padding reserves room to the left of the text.
     */
    public static class IconTextView extends SHBTextView {

        private Drawable icon;

        public IconTextView(Context context) {
            super(context, null, StyleIds.iconTextStyle);
        }

        public IconTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * Requires icon to be non-null. The padding equals the icon width plus small_spacing, so a
         * 24 px icon with 8 px spacing gives 32 px before the text.
         */
        private void applyIcon() {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            setCompoundDrawablesWithIntrinsicBounds(DrawableRes.icon_spacer, 0, 0, 0);
            setCompoundDrawablePadding(icon.getIntrinsicWidth() +
                    getResources().getDimensionPixelOffset(DimenRes.small_spacing));
        }

        /**
         * Shows or hides the alert icon, which is drawn in onDraw, filled or outlined.
         */
        public void setAlertIcon(final boolean showAlert, final boolean showFilled) {
            // The filled alert keeps the current height. The outlined alert and the info icon
            // raise the height to at least the icon's intrinsic height. Before the first layout
            // getHeight() is 0, so the icon height is used.
            if (showAlert) {
                if (showFilled) {
                    icon = ResourcesCompat.getDrawable(getResources(),
                            DrawableRes.alert_filled, null);
                } else {
                    icon = ResourcesCompat.getDrawable(getResources(),
                            DrawableRes.alert, null);

                    this.setHeight(Math.max(this.getHeight(), icon.getIntrinsicHeight()));
                }
                applyIcon();
            } else {
                icon = null;
                // Removing the spacer and nulling icon makes onDraw skip the icon.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        /**
         * Always uses the filled variant, which does not change the height.
         */
        public void setShowAlert(final boolean showAlert) {
            setAlertIcon(showAlert, true);
        }

        public void setShowInfoIcon(final boolean showIcon) {
            if (showIcon) {
                icon = ResourcesCompat.getDrawable(getResources(),
                        DrawableRes.info, null);
                this.setHeight(Math.max(this.getHeight(), icon.getIntrinsicHeight()));
                applyIcon();
            } else {
                icon = null;
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        /**
         * Draws the icon after the text, at the left padding plus scroll offset. It is centered
         * vertically on one text line: a 40 px line with a 24 px icon puts it 8 px below the top
         * compound padding. save and restore keep the translation from affecting later drawing.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (icon != null) {
                Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
                // One line's height, made from the font's bottom minus top plus leading.
                int fontHeight = (int) (fontMetrics.bottom - fontMetrics.top + fontMetrics.leading);
                canvas.save();
                canvas.translate(getScrollX() + getPaddingLeft(), getScrollY() + getCompoundPaddingTop() + (fontHeight - icon.getIntrinsicHeight()) / 2);
                icon.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Single arrow holder for the whole section. attachArrow(null) always clears the slot and
     * returns true. A non-null view is accepted only when the slot is empty, and otherwise false
     * is returned. The image is chosen from alertEnabled at the moment of attaching.
     */
    private ArrowSlot arrowSlot = new ArrowSlot() {
        @Override
        public boolean attachArrow(ImageView arrow) {
            if (arrow == null) {
                ExpandableSection.this.arrow = null;
                return true;
            }
            if (ExpandableSection.this.arrow == null) {
                ExpandableSection.this.arrow = arrow;
                arrow.setImageResource(alertEnabled ? DrawableRes.arrow_alert : DrawableRes.arrow);
                return true;
            }
            return false;
        }

        @Override
        public ImageView getArrow() {
            return arrow;
        }
    };
    private BackgroundStateDelegate backgroundStateDelegate;
    private HeaderTextView headerView;
    private SHBTextView special;
    private List<FieldGroup> sectionList = new ArrayList<FieldGroup>();

    /**
     * Used to configure arrow visibility
     */
    public ImageView arrow;
    private boolean alertEnabled;

    public ExpandableSection(Context context) {
        super(context);

        setBackgroundResource(DrawableRes.expandable_section_background);
        ViewCompat.setElevation(this, getResources().getDimension(DimenRes.section_elevation));

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Dropping these references makes the next header, special text and arrow be created anew
     * instead of reusing detached views.
     */
    @Override
    public void removeAllViewsInLayout() {
        super.removeAllViewsInLayout();
        special = null;
        sectionList.clear();
        arrow = null;
        headerView = null;
    }

    /**
     * Does nothing when no group holds the arrow. Hiding uses GONE, so the arrow gives up its
     * space.
     */
    public void setArrowVisible(final boolean visible) {
        if (arrow != null) {
            arrow.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Adds a new field group.
     */
    public FieldGroup addRowWithOptions(final CharSequence labelText, final boolean showAlert, final boolean addCopyText, final boolean setLongTextAsDefault, final CharSequence... rows) {
        // The label is created before the alert flag is set, then setShowAlert adds the alert
        // drawable to it. Rows are appended after the label. For example, addPlainRow("Account",
        // "123", "456") yields a label and two value rows with no alert.
        final FieldGroup section = new FieldGroup(getContext(), arrowSlot);
        section.setLabelText(labelText);
        section.alertShown = showAlert;
        section.setShowAlert(showAlert);

        for (CharSequence row : rows) {
            section.addRow(row, null, addCopyText, setLongTextAsDefault);
        }

        // Makes the whole group focusable as a single unit.
        section.setFocusable(true);

        addView(section);
        return section;
    }

    /**
     * Thin wrappers: addAlertRow turns off copying and select-all, and addPlainRow also turns off
     * the alert.
     */
    public FieldGroup addAlertRow(CharSequence labelText, boolean showAlert, CharSequence... rows) {
        return addRowWithOptions(labelText, showAlert, false, false, rows);
    }

    public FieldGroup addPlainRow(CharSequence labelText, CharSequence... rows) {
        return addAlertRow(labelText, false, rows);
    }

    public Space addDefaultSpace() {
        return addSpace(DimenRes.section_spacing);
    }

    /**
     * Adds a divider line.
     *
     * @return the divider
     */
    public ViewGroup addDivider() {
        // Full-width bar of divider_height, with section_spacing margins above and below.
        // layoutChildren and onMeasure add one more section_spacing before it, because it is never
        // the first child.
        ViewGroup divider = new LinearLayout(getContext());
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(DimenRes.divider_height));
        dividerParams.setMargins(0, getResources().getDimensionPixelSize(DimenRes.section_spacing), 0, getResources().getDimensionPixelSize(DimenRes.section_spacing));

        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(getResources().getColor(ColorIds.divider));

        addView(divider);
        return divider;
    }

    /**
     * space is a dimension resource ID, resolved to pixels here, not a pixel count.
     */
    public Space addSpace(int space) {
        Space textView = new Space(getContext());
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(space)));
        addView(textView);
        return textView;
    }

    /**
     * Created lazily on first use, so setBackgroundState and onCreateDrawableState share one
     * instance.
     */
    public BackgroundStateDelegate getBackgroundStateDelegate() {
        if (backgroundStateDelegate == null)
            backgroundStateDelegate = new BackgroundStateDelegate(this);
        return backgroundStateDelegate;
    }

    /**
     * The returned view has no icon until setShowAlert, setAlertIcon or setShowInfoIcon is called
     * on it.
     */
    public IconTextView addIconRow(CharSequence value) {
        IconTextView textView = new IconTextView(getContext());
        textView.setText(value);
        textView.setFocusable(true);
        addView(textView);
        return textView;
    }

    /**
     * Ignores LinearLayout's own placement and positions children only through layoutChildren.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /**
     * Stacks visible children top to bottom at the left padding plus their left margin, each at
     * its measured size. With 16 px spacing and zero margins, a 50 px header, a 30 px special text
     * and an 80 px group go to 0–50, 50–80 and 96–176.
     */
    protected void layoutChildren() {
        boolean needMargin = false;
        int margin = getResources().getDimensionPixelSize(DimenRes.section_spacing);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // The cast holds because a LinearLayout keeps LinearLayout.LayoutParams on its
                // children.
                LayoutParams params = (LayoutParams) child
                        .getLayoutParams();
                int childLeft = paddingLeft + params.leftMargin;
                // The special text sits directly under the element before it, with no gap.
                if (needMargin && child != special) {
                    paddingTop += margin;
                }
                int childTop = paddingTop + params.topMargin;
                child.layout(childLeft, childTop, childLeft + childWidth,
                        childTop + childHeight);
                // The next child starts below this child's bottom edge plus its bottom margin.
                paddingTop = childTop + (childHeight + params.bottomMargin);
                needMargin = true;
            }
        }
    }

    @Override
    public void setBackgroundState(BackgroundState state) {
        this.getBackgroundStateDelegate().setState(state);
    }

    /**
     * The delegate enlarges the array itself, so extraSpace is passed on unchanged.
     */
    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        return getBackgroundStateDelegate().mergeState(super.onCreateDrawableState(extraSpace));
    }

    /**
     * Follows the same pattern as setSpecialText: create the header at index 0, update its text
     * and outlined alert icon, or remove it when the text is empty. The outlined variant can raise
     * the header's height.
     */
    public void updateHeader(CharSequence value, boolean showHeaderAlert) {
        if (headerView != null) {
            if (TextUtils.isEmpty(value)) {
                removeView(headerView);
                headerView = null;
            } else {
                headerView.setText(value);
                headerView.setAlertIcon(showHeaderAlert, false);
            }
        } else {
            if (!TextUtils.isEmpty(value)) {
                headerView = new HeaderTextView(getContext());
                headerView.setText(value);
                headerView.setAlertIcon(showHeaderAlert, false);

                super.addView(headerView, 0);
            }
        }
    }

    public void setHeaderText(CharSequence value) {
        updateHeader(value, false);
    }

    /**
     * LinearLayout measures first, then one section_spacing is added per visible child after the
     * first, skipping the special text. This must stay in step with layoutChildren. Three visible
     * ordinary children add two spacings.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int totalHeight = getMeasuredHeight();
        boolean needSpace = false;
        int count = getChildCount();
        int space = getResources().getDimensionPixelSize(DimenRes.section_spacing);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (needSpace && child != special) {
                    totalHeight += space;
                }
                needSpace = true;
            }
        }
        setMeasuredDimension(getMeasuredWidth(), totalHeight);
    }

    /**
     * Shows a special text under the header; an empty text removes it.
     */
    public void setSpecialText(CharSequence value) {
        // On creation, the special text goes to index 1 under an existing header, or index 0
        // otherwise. A header added later takes index 0 and pushes it to 1. Null or empty text
        // removes the special text.
        if (special != null) {
            if (TextUtils.isEmpty(value)) {
                removeView(special);
                special = null;
            } else {
                special.setText(value);
            }
        } else {
            if (!TextUtils.isEmpty(value)) {
                special = new SpecialTextView(getContext());
                special.setText(value);
                if (headerView != null) {
                    addView(special, 1);
                } else {
                    addView(special, 0);
                }
            }
        }
    }

    /**
     * attachArrow reports whether the view was accepted, and getArrow returns the current holder
     * or null.
     */
    private static interface ArrowSlot {
        public boolean attachArrow(ImageView iconView);

        public ImageView getArrow();
    }

    /**
     * Read only inside attachArrow, so it must be set before the arrow is attached. An arrow
     * already attached keeps its image.
     */
    public void setAlertEnabled(boolean alert) {
        this.alertEnabled = alert;
    }
}
