/*
 * On-screen number pad that paints every key itself instead of using KeyboardView's default
 * drawing. During each onDraw it records the on-screen rectangles of the delete, action, mode,
 * decimal and minus keys. onTouchEvent compares touch points with those rectangles to set pressed
 * flags, which the next draw uses to choose key backgrounds. The keyboard type and IME action, set
 * through their setters, decide which keys are drawn active. A release on a key that is inactive
 * for the current type is consumed. In random-order mode, digit keys take their labels from a
 * ButtonType.
 */
package com.selvelor.android.resources.keyboard;

import app.utils.FontFactory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.message.ColorIds;
import app.message.DimenRes;
import app.message.DrawableRes;
import app.message.StringResources;

import keypad.ButtonType;

import java.util.HashSet;
import java.util.List;

public class CustomKeyboardView extends KeyboardView {

    /**
     * Read by both onDraw and onTouchEvent; set it through setImeOptionType so the view redraws.
     */
    public CustomKeyboardController.ImeAction imeOptionType;
    public CustomKeyboardController.KeyboardType keyboardType;
    /**
     * Pressed flags are set on down and move and cleared on up; they only change which background
     * is drawn.
     */
    private boolean deleteKeyPressed;
    private boolean modeKeyPressed;
    private boolean actionKeyPressed;
    private boolean minusKeyPressed;
    private boolean decimalKeyPressed;
    /**
     * Rectangles are filled in during onDraw and stay null until the first draw, so touches before
     * that mark no key as pressed.
     */
    private Rect deleteKeyRect;
    private Rect modeKeyRect;
    private Rect actionKeyRect;
    private Rect minusKeyRect;
    private Rect decimalKeyRect;
    /**
     * When null, the decimal key uses the separator string resource.
     */
    private CharSequence customSeparator = null;
    /**
     * Non-null only while the keyboard type is NUMBER_RANDOM_ORDER.
     */
    private ButtonType randomOrder;
    private HashSet<Integer> excludedCodes = new HashSet<Integer>();

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setForceDarkAllowed exists from API 29. Turning it off keeps the system's force-dark
        // mode from recolouring the custom-painted keys.
        if (Build.VERSION.SDK_INT > 28) {
            setForceDarkAllowed(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Every flag is recomputed on each down and move, so sliding off a key removes its
                // highlight. Coordinates are truncated to int before the hit test.
                deleteKeyPressed = deleteKeyRect != null && deleteKeyRect.contains((int) event.getX(), (int) event.getY());
                actionKeyPressed = actionKeyRect != null && actionKeyRect.contains((int) event.getX(), (int) event.getY());
                decimalKeyPressed = decimalKeyRect != null && decimalKeyRect.contains((int) event.getX(), (int) event.getY());
                minusKeyPressed = minusKeyRect != null && minusKeyRect.contains((int) event.getX(), (int) event.getY());
                modeKeyPressed = modeKeyRect != null && modeKeyRect.contains((int) event.getX(), (int) event.getY());
                invalidate();
                // KeyboardView still receives down and move events, so its own key handling goes
                // on.
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                // Releases on keys that are inactive for the current keyboard type are consumed here
                boolean keypressed = (keyboardType == CustomKeyboardController.KeyboardType.NUMBER && (decimalKeyPressed || minusKeyPressed))
                        || (keyboardType == CustomKeyboardController.KeyboardType.NUMBER_DECIMAL && minusKeyPressed)
                        || (keyboardType == CustomKeyboardController.KeyboardType.NUMBER_SIGNED && decimalKeyPressed)
                        || (imeOptionType == CustomKeyboardController.ImeAction.ACTION_DONE && actionKeyPressed);
                // Flags are cleared before returning so the redraw shows every key released.
                modeKeyPressed = false;
                minusKeyPressed = false;
                decimalKeyPressed = false;
                actionKeyPressed = false;
                deleteKeyPressed = false;
                invalidate();

                // Short-circuit: when keypressed is true, super.onTouchEvent is never called. For
                // example, with type NUMBER and a release on the decimal key, the method returns
                // true here.
                return keypressed || super.onTouchEvent(event);
        }

        // Any other action, such as ACTION_CANCEL, leaves the pressed flags as they are and goes
        // straight to the superclass.
        invalidate();
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so every key, including its background, is painted here on
        // each pass. Branches are chosen by each key's first code.
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        // Every key is shifted down by this offset. The stored hit rectangles include it too, so
        // hit areas match what is drawn.
        final int keyOffset = getResources().getDimensionPixelOffset(DimenRes.keyOffset);
        for (Keyboard.Key key : keys) {
            switch (key.codes[0]) {
                case -5:
                    deleteKeyRect = drawKeyBackgroundByState(canvas, keyOffset, key, deleteKeyPressed);
                    drawKeyIcon(canvas, keyOffset, key, DrawableRes.deleteIcon);
                    break;
                case 55005:
                    // Only ACTION_NEXT gives the action key a pressable background and a label.
                    // Otherwise it is drawn blank, but its rect is still recorded so that a
                    // release on it under ACTION_DONE can be consumed.
                    if (imeOptionType == CustomKeyboardController.ImeAction.ACTION_NEXT) {
                        actionKeyRect = drawKeyBackgroundByState(canvas, keyOffset, key, actionKeyPressed);
                        key.label = getResources().getString(StringResources.actionNextLabel);
                        drawKeyLabel(canvas, keyOffset, key, DimenRes.actionLabelSize);
                    } else {
                        actionKeyRect = drawKeyBackground(canvas, keyOffset, key, DrawableRes.key);
                        key.label = "";
                    }
                    break;
                // Drawn as a blank key with no rect kept, so it gets no pressed highlight.
                case 55000:
                    drawKeyBackground(canvas, keyOffset, key, DrawableRes.key);
                    key.label = "";
                    break;
                case -7:
                    // Codes -7, -6 and -4 all share modeKeyRect and modeKeyPressed, so the rect
                    // ends up holding the bounds of whichever of them comes last in key order.
                    modeKeyRect = drawKeyBackgroundByState(canvas, keyOffset, key, modeKeyPressed);
                    if (!TextUtils.isEmpty(key.label)) {
                        // Text uses the pressed colour unless the code is in excludedCodes.
                        int drawableID = isNotExcluded(key.codes[0]) ? ColorIds.keyTextPressedColor : ColorIds.keyTextColor;
                        int color = getContext().getResources().getColor(drawableID);
                        drawKeyText(canvas, keyOffset, key, DimenRes.keyTextSize, color, FontFactory.getMediumTypeface(getContext()));
                    }
                    break;
                case -6:
                    modeKeyRect = drawKeyBackgroundByState(canvas, keyOffset, key, modeKeyPressed);
                    if (!TextUtils.isEmpty(key.label)) {
                        int drawableID = isNotExcluded(key.codes[0]) ? ColorIds.keyTextPressedColor : ColorIds.keyTextColor;
                        int color = getContext().getResources().getColor(drawableID);
                        drawKeyText(canvas, keyOffset, key, DimenRes.keyTextSize, color, FontFactory.getMediumTypeface(getContext()));
                    }
                    break;
                case -4:
                    modeKeyRect = drawKeyBackgroundByState(canvas, keyOffset, key, modeKeyPressed);
                    if (!TextUtils.isEmpty(key.label)) {
                        int color = getContext().getResources().getColor(ColorIds.keyTextPressedColor);
                        drawKeyText(canvas, keyOffset, key, DimenRes.keyTextSize, color, FontFactory.getMediumTypeface(getContext()));
                    }
                    break;
                case 44:
                    // The separator key is active only for NUMBER_DECIMAL and
                    // NUMBER_DECIMAL_SIGNED. Its rect is recorded in both branches so that
                    // onTouchEvent can consume releases on it for NUMBER and NUMBER_SIGNED.
                    if (keyboardType == CustomKeyboardController.KeyboardType.NUMBER_DECIMAL || keyboardType == CustomKeyboardController.KeyboardType.NUMBER_DECIMAL_SIGNED) {
                        decimalKeyRect = drawKeyBackground(canvas, keyOffset, key, decimalKeyPressed ? DrawableRes.keyPressed : DrawableRes.keyInactive);
                        // The label is reset on every draw, so a new custom separator appears at
                        // the next redraw.
                        key.label = customSeparator == null ? getResources().getString(StringResources.separatorLabel) : customSeparator;
                        drawKeyLabel(canvas, keyOffset, key, DimenRes.labelSize);
                    } else {
                        decimalKeyRect = drawKeyBackground(canvas, keyOffset, key, DrawableRes.keyInactive);
                        key.label = "";
                    }
                    break;
                case 45:
                    // The minus key mirrors the separator key: it is active only for the SIGNED
                    // types, and the rect is always recorded so releases under NUMBER or
                    // NUMBER_DECIMAL are consumed.
                    if (keyboardType == CustomKeyboardController.KeyboardType.NUMBER_SIGNED || keyboardType == CustomKeyboardController.KeyboardType.NUMBER_DECIMAL_SIGNED) {
                        minusKeyRect = drawKeyBackground(canvas, keyOffset, key, minusKeyPressed ? DrawableRes.keyPressed : DrawableRes.keyInactive);
                        key.label = "-";
                        drawKeyLabel(canvas, keyOffset, key, DimenRes.labelSize);
                    } else {
                        minusKeyRect = drawKeyBackground(canvas, keyOffset, key, DrawableRes.keyInactive);
                        key.label = "";
                    }
                    break;
                default:
                    // This also covers random-order digit keys whose label was cleared, so they
                    // show as inactive.
                    if (TextUtils.isEmpty(key.label)) {
                        drawKeyBackground(canvas, keyOffset, key, DrawableRes.keyInactive);
                    } else {
                        drawKeyBackground(canvas, keyOffset, key, DrawableRes.keyActive);
                        drawKeyLabel(canvas, keyOffset, key, DimenRes.labelSize);
                    }
            }
        }
    }

    private Rect drawKeyBackgroundByState(Canvas canvas, int offset, Keyboard.Key key, boolean pressed) {
        int drawableID = pressed ? DrawableRes.keyPressed : DrawableRes.key;
        return drawKeyBackground(canvas, offset, key, drawableID);
    }

    private Rect drawKeyBackground(Canvas canvas, int offset, Keyboard.Key key, int drawableID) {
        // Example: a key at x 0, y 100, width 80, height 60 with offset 8 gives Rect(0, 108, 80,
        // 168). The returned rect becomes the key's hit area.
        Rect bounds = new Rect(key.x, offset + key.y, key.x + key.width, offset + key.y + key.height);

        // A drawable is fetched on every call and given the key's current state before it is
        // drawn.
        Drawable background = ContextCompat.getDrawable(getContext(), drawableID);

        background.setState(key.getCurrentDrawableState());
        background.setBounds(bounds);
        background.draw(canvas);

        return bounds;
    }

    private void drawKeyIcon(Canvas canvas, int offset, Keyboard.Key key, int drawableID) {

        Drawable icon = ResourcesCompat.getDrawable(getResources(), drawableID, null);

        if (icon != null) {
            // The icon is centred by its intrinsic size using integer halves. Example: width 80
            // and icon width 24 put it from x+28 to x+52.
            icon.setBounds(key.x + key.width / 2 - icon.getIntrinsicWidth() / 2,
                    key.y + offset + key.height / 2 - icon.getIntrinsicHeight() / 2,
                    key.x + key.width / 2 + icon.getIntrinsicWidth() / 2,
                    key.y + key.height / 2 + offset + icon.getIntrinsicHeight() / 2);
            icon.draw(canvas);
        }
    }

    private void drawKeyLabel(Canvas canvas, int offset, Keyboard.Key key, int labelSize) {
        int color = getContext().getResources().getColor(ColorIds.keyLabelColor);
        drawKeyText(canvas, offset, key, labelSize, color, FontFactory.getMediumTypeface(getContext()));
    }

    /**
     * Precondition: key.label must have at least one character, because the bounds of its first
     * character are measured.
     */
    private void drawKeyText(Canvas canvas, int offset, Keyboard.Key key, int labelSize, int color, Typeface typeface) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setTextSize(getContext().getResources().getDimensionPixelOffset(labelSize));
        paint.setColor(color);
        paint.setTypeface(typeface);

        Rect bounds = new Rect();
        // Only the first glyph is measured. Its height sets the vertical centring of the whole
        // label.
        paint.getTextBounds(key.label.toString(), 0, 1, bounds);

        // With Align.CENTER, x is the key's horizontal centre. The baseline is the key's vertical
        // centre plus half the first glyph's height.
        canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + offset + bounds.height() / 2, paint);
    }

    public void setImeOptionType(CustomKeyboardController.ImeAction imeOptionType) {
        this.imeOptionType = imeOptionType;
        invalidate();
    }


    /**
     * Precondition: a keyboard must already be set, because random mode relabels its keys at once.
     * Leaving random mode drops the order, but the digit labels it set stay until changed
     * elsewhere.
     */
    public void setKeyboardType(CustomKeyboardController.KeyboardType keyboardType) {
        this.keyboardType = keyboardType;
        if (keyboardType == CustomKeyboardController.KeyboardType.NUMBER_RANDOM_ORDER) {
            randomOrder = new ButtonType();
            refreshRandomLabels();
        } else {
            randomOrder = null;
        }
        invalidate();
    }

    private void refreshRandomLabels() {
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            int code = key.codes[0];
            // Only codes -25 to -10 are relabeled. A negative digit from the order gives an empty
            // label, which onDraw then draws as inactive.
            if (isRandomizableCode(code)) {
                int randomizedCode = getRandomizedDigit(code);
                if (randomizedCode >= 0) {
                    key.label = Integer.toString(randomizedCode);
                } else {
                    key.label = "";
                }
            }
        }
    }

    // Key codes -10, -11, ... map to positions 0, 1, ... in the random order
    public int getRandomizedDigit(int random){
        // Example: code -13 gives -13 * -1 - 10 = 3. Valid only while randomOrder is set, that is,
        // in NUMBER_RANDOM_ORDER mode.
        return randomOrder.digitAt(random * -1 - 10);
    }

    public CustomKeyboardController.KeyboardType getKeyboardType() {
        return keyboardType;
    }

    public boolean isNotExcluded(Integer code) {
        return !excludedCodes.contains(code);
    }

    public boolean isRandomizableCode(int i) {
        // Inclusive range of 16 codes, which map to positions 0 through 15.
        return i <= -10 && i >= -25;
    }

    /**
     * This does not invalidate the view; the new separator is shown at the next redraw.
     */
    public void setCustomSeparatorChar(CharSequence customSeparatorChar) {
        customSeparator = customSeparatorChar;
    }
}
