/*
 * Drives an in-app numeric keyboard in place of the system input method for bound text fields.
 * bindField installs focus, click and touch listeners, so that focusing a field calls openKeyboard
 * and losing focus calls hideKeyboard. openKeyboard picks the layout, slides the keyboard in and
 * tells the KeyboardHost, which also receives the action keys. Key events arrive through
 * actionListener, which edits the currently focused SHBEditText and reports each inserted or
 * deleted character to an optional KeyboardCallback. Holding delete repeats through a Timer whose
 * task posts each deletion back to the UI thread.
 */
package com.selvelor.android.resources.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selvelor.android.resources.view.SHBEditText;

import resources.KeyboardLayouts;
import app.message.StringResources;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as a dialog click listener; onClick removes the focused field's selected text.
 */
public class CustomKeyboardController implements DialogInterface.OnClickListener {

  /**
   * onKey compares primaryCode against these codes. The comma code 44 is the character code of
   * ','.
   */
  private static final int KEYBOARD_CODE_ACTION_SIGN = -7;
  private static final int KEYBOARD_CODE_ACTION_LOGIN = -6;
  private static final int KEYBOARD_CODE_ACTION_DELETE = Keyboard.KEYCODE_DELETE;
  private static final int KEYBOARD_CODE_ACTION_DONE = Keyboard.KEYCODE_DONE;
  private static final int KEYBOARD_CODE_HIDE = Keyboard.KEYCODE_CANCEL;
  private static final int KEYBOARD_CODE_ACTION_COMMA = 44;
  private static final int KEYBOARD_CODE_ACTION_PREVIOUS = 55000;
  private static final int KEYBOARD_CODE_ACTION_HOME = 55001;
  private static final int KEYBOARD_CODE_ACTION_LEFT_ARROW = 55002;
  private static final int KEYBOARD_CODE_ACTION_RIGHT_ARROW = 55003;
  private static final int KEYBOARD_CODE_ACTION_END = 55004;
  private static final int KEYBOARD_CODE_ACTION_NEXT = 55005;
  private static final int KEYBOARD_CODE_ACTION_CLEAR = 55006;

  /**
   * Set on the keyboard view by the constructor. Each callback looks up the current focus again
   * rather than keeping a field reference.
   */
  private KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {

    // Shared by onPress, which starts it, and onRelease, which cancels it, so that at most one
    // repeating delete runs per press.
    private Timer repeatTimer;

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
      // The class must be exactly SHBEditText, because getClass() is compared rather than
      // instanceof, so subclasses and other fields are ignored.
      View focusCurrent = activity.getWindow().getCurrentFocus();
      if (focusCurrent == null || focusCurrent.getClass() != SHBEditText.class)
        return;
      EditText editText = (EditText) focusCurrent;
      Editable editable = editText.getText();
      int start = editText.getSelectionStart();
      int end = editText.getSelectionEnd();

      // A selection is removed before any key is applied, and the callback hears one deletion per
      // removed character. For a selection 2..5, three characters go, onCharDeleted fires three
      // times, and the key then acts at index 2.
      if (end > start) {
        editable.delete(start, end);
        if (callback != null) {
          for (int i = start; i < end; i++)
            callback.onCharDeleted();
        }
      }

      // Codes the view excludes do nothing further, but a selection has already been deleted by
      // this point.
      if (keyboardView.isNotExcluded(primaryCode))
        switch (primaryCode) {
          case KEYBOARD_CODE_HIDE:
            hideKeyboard();
            break;
          case KEYBOARD_CODE_ACTION_LEFT_ARROW:
            // Uses start after the selection was removed, so the cursor collapses and moves one
            // place left, never below 0.
            if (start > 0)
              editText.setSelection(--start);
            break;
          case KEYBOARD_CODE_ACTION_RIGHT_ARROW:
            if (start < editText.length())
              editText.setSelection(++start);
            break;
          case KEYBOARD_CODE_ACTION_PREVIOUS:
            View focusPrevious = editText.focusSearch(View.FOCUS_LEFT);
            if (focusPrevious != null)
              focusPrevious.requestFocus();
            break;
          case KEYBOARD_CODE_ACTION_NEXT:
            View focusNext = editText.focusSearch(View.FOCUS_RIGHT);
            if (focusNext != null)
              focusNext.requestFocus();
            if (host != null)
              host.onImeAction(editText, ImeAction.ACTION_NEXT);
            break;
          case KEYBOARD_CODE_ACTION_HOME:
            editText.setSelection(0);
            break;
          case KEYBOARD_CODE_ACTION_END:
            editText.setSelection(editText.length());
            break;
          // The actual deletion happens in onPress, so that it can start the repeat timer; here it
          // is only logged.
          case KEYBOARD_CODE_ACTION_DELETE:
            Log.d("CustomKeyboard", "Delete onKey: " + System.currentTimeMillis());
            break;
          case KEYBOARD_CODE_ACTION_DONE:
            hideKeyboard();
            if (host != null)
              host.onImeAction(editText, ImeAction.ACTION_DONE);
            break;
          case KEYBOARD_CODE_ACTION_CLEAR:
            // Empties the field without calling onCharDeleted.
            if (editable != null)
              editable.clear();
            break;
          case KEYBOARD_CODE_ACTION_COMMA:
            // Inserts keyText when it is set, otherwise the decimal separator string from
            // resources.
            if (editable != null)
              editable.insert(start, keyText != null ? keyText : activity.getResources().getString(StringResources.decimalSeparator));
            break;
          case KEYBOARD_CODE_ACTION_SIGN:
            hideKeyboard();
            if (host != null)
              host.onImeAction(editText, ImeAction.ACTION_SIGN);
            break;
          case KEYBOARD_CODE_ACTION_LOGIN:
            hideKeyboard();
            if (host != null)
              host.onImeAction(editText, ImeAction.ACTION_LOGIN);
            break;
          default:
            // Random-order keypad: the field only shows a bullet, the actual digit goes to the callback
            if (keyboardView.getKeyboardType() == KeyboardType.NUMBER_RANDOM_ORDER && keyboardView.isRandomizableCode(primaryCode)) {
              // A negative result means the key maps to no digit, and nothing is inserted.
              int randomCode = keyboardView.getRandomizedDigit(primaryCode);
              if (randomCode >= 0) {
                // The callback fires only if the bullet really went in. An input filter on the
                // field, such as a maximum length, can reject the insert and leave the length
                // unchanged. A digit 7 is passed as '7'.
                int sWithoutChar = editable.length();
                editable.insert(start, "\u2022");
                if (editable.length() > sWithoutChar && callback != null)
                  callback.onCharInserted(Integer.toString(randomCode).charAt(0));
              }
            } else {
              // All other codes are taken as character codes and inserted at the cursor; for
              // example, 48 inserts '0'.
              char currentCode = (char) primaryCode;
              editable.insert(start, Character.toString(currentCode));
            }
            break;
        }
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    // Runs before onKey for the same key. Delete is done here, so that the first character goes
    // immediately and the repeat can start.
    @Override
    public void onPress(int primaryCode) {
      View focusCurrent = activity.getWindow().getCurrentFocus();
      if (focusCurrent == null || focusCurrent.getClass() != SHBEditText.class)
        return;
      EditText editText = (EditText) focusCurrent;
      Editable editable = editText.getText();
      int start = editText.getSelectionStart();
      // Code 0 gets no haptic feedback.
      if (hapticEnabled && primaryCode != 0) {
        keyboardView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
      }

      if (primaryCode == Keyboard.KEYCODE_DELETE) {
        // Deletes only when there is no selection; with a selection, onKey removes the range
        // instead, so nothing is deleted twice.
        if (editable != null && start > 0 && editText.getSelectionEnd() == start) {
          int idx = start - 1;
          editable.delete(idx, start);
          if (callback != null) {
            for (; idx < start; idx++)
              callback.onCharDeleted();
          }
        }
        if (repeatTimer != null) {
          repeatTimer.cancel();
        }
        // Any earlier timer is cancelled first. The task then repeats after 800 ms and every 100
        // ms after that, until onRelease cancels it.
        repeatTimer = new Timer();
        repeatTimer.schedule(new DeleteCharacterTask(), 800, 100);
      }
    }

    @Override
    public void onRelease(int primaryCode) {
      // Releasing any key stops a running delete repeat.
      if (repeatTimer != null)
        repeatTimer.cancel();
    }

    @Override
    public void onText(CharSequence text) {
    }

  };

  /**
   * Implemented by the screen hosting the keyboard, so it can make room when the keyboard shows or
   * hides and can react to Done, Next, Login and Sign.
   */
  public interface KeyboardHost {

    public void showKeyboard(View focus, KeyboardView keyboardView);

    public void onImeAction(View focus, ImeAction action);

    public void hideKeyboard(KeyboardView keyboardView);
  }

  /**
   * Mirrors each edit one character at a time. In the random-order keypad this is the only place
   * the real digit appears, since the field shows bullets.
   */
  public interface KeyboardCallback {

    public void onCharInserted(char c);

    public void onCharDeleted();

  }

  public enum KeyboardType {
    NUMBER, NUMBER_DECIMAL, NUMBER_SIGNED, NUMBER_DECIMAL_SIGNED, NUMBER_RANDOM_ORDER;
  }

  public enum ImeAction {
    ACTION_DONE, ACTION_NEXT, ACTION_LOGIN, ACTION_SIGN;
  }

  /**
   * Checked in onPress before giving haptic feedback; it is not set in this class.
   */
  private boolean hapticEnabled;
  private Activity activity;
  private CustomKeyboardView keyboardView;
  private KeyboardCallback callback;
  private CharSequence keyText;
  private KeyboardHost host;

  /**
   * keyboardType here is a layout resource id for the initial Keyboard, not a KeyboardType.
   * Forcing the soft input state to hidden keeps the system keyboard from appearing for the
   * window.
   */
  public CustomKeyboardController(Activity activity, CustomKeyboardView keyboardView, int keyboardType, KeyboardHost host) {

    // Keyboard layout from resource
    this.activity = activity;
    this.keyboardView = keyboardView;
    this.keyboardView.setKeyboard(new Keyboard(this.activity, keyboardType));
    this.keyboardView.setPreviewEnabled(false);
    this.keyboardView.setOnKeyboardActionListener(actionListener);
    this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    // Setup the callback host
    this.host = host;
  }

  /**
   * Opens on gaining focus and hides on losing it, then forwards the event to the caller's own
   * listener if one was given.
   */
  private void onFocusChange(KeyboardType kt, ImeAction ia, View.OnFocusChangeListener callback, View view, boolean hasFocus) {
    if (hasFocus)
      openKeyboard(view, kt, ia);
    else
      hideKeyboard();

    if (callback != null)
      callback.onFocusChange(view, hasFocus);
  }

  /**
   * Reopens the keyboard when the field is tapped while it still has focus but the keyboard is
   * hidden, for example after Done.
   */
  private void onFieldClick(KeyboardType kt, ImeAction ia, View view) {
    if (!isShowing())
      openKeyboard(view, kt, ia);
  }

  // Let the field handle the touch without opening the system keyboard
  private static boolean onFieldTouched(View view, MotionEvent event) {
    // Setting the input type to TYPE_NULL for the duration of the touch lets the EditText place
    // the cursor without asking for the system keyboard. The original type is then restored.
    // Returning true stops the view handling the same event a second time.
    EditText editText = (EditText) view;
    int inputType = editText.getInputType();
    editText.setInputType(InputType.TYPE_NULL);
    editText.onTouchEvent(event);
    editText.setInputType(inputType);
    editText.setCursorVisible(true);
    editText.setTextIsSelectable(true);
    return true;
  }

  private Animation createSlideAnimation() {
    // Moves from one parent height below to its resting place over 300 ms, speeding up as it goes.
    Animation animation = new TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, 0,
        Animation.RELATIVE_TO_PARENT, 0,
        Animation.RELATIVE_TO_PARENT, 1f,
        Animation.RELATIVE_TO_PARENT, 0.0f);
    animation.setDuration(300);
    animation.setInterpolator(new AccelerateInterpolator());
    return animation;
  }

  /**
   * The host is told first; after this, isShowing is false until openKeyboard runs again.
   */
  public void hideKeyboard() {
    host.hideKeyboard(keyboardView);
    keyboardView.setVisibility(View.GONE);
    keyboardView.setEnabled(false);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // With no selection, start equals end and the replace changes nothing.
    View focusCurrent = activity.getWindow().getCurrentFocus();
    if (focusCurrent == null || focusCurrent.getClass() != SHBEditText.class)
      return;
    EditText editText = (EditText) focusCurrent;
    Editable editable = editText.getText();
    int start = editText.getSelectionStart();
    int end = editText.getSelectionEnd();
    editable.replace(start, end, "");
  }

  /**
   * The lambdas capture kt and ia, so every later open for this field uses the same layout and
   * action. The no-suggestions flag is added to the field's existing input type.
   */
  public void bindField(final EditText field, View.OnFocusChangeListener callback, final KeyboardType kt, final ImeAction ia) {
    field.setOnFocusChangeListener((v, hf) -> CustomKeyboardController.this.onFocusChange(kt, ia, callback, v, hf));
    field.setOnClickListener(v -> CustomKeyboardController.this.onFieldClick(kt, ia, v));
    field.setOnTouchListener((v, event) -> CustomKeyboardController.onFieldTouched(v, event));
    field.setInputType(field.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
  }

  public void openKeyboard(View view, KeyboardType type, ImeAction action) {

    // The random-order layout depends on the action: Login and Sign each have their own, and every
    // other action uses the plain random layout.
    if (type == KeyboardType.NUMBER_RANDOM_ORDER) {
      Keyboard keyboard = null;
      if (action == ImeAction.ACTION_LOGIN)
        keyboard = new Keyboard(activity, KeyboardLayouts.randomNumberLoginKeyboard);
      else if (action == ImeAction.ACTION_SIGN) {
        keyboard = new Keyboard(activity, KeyboardLayouts.randomNumberSignKeyboard);
      } else {
        keyboard = new Keyboard(activity, KeyboardLayouts.randomNumberKeyboard);
      }
      keyboardView.setKeyboard(keyboard);
    } else if (keyboardView.getKeyboardType() == KeyboardType.NUMBER_RANDOM_ORDER) {
      Keyboard keyboard = new Keyboard(activity, KeyboardLayouts.numberKeyboard);
      keyboardView.setKeyboard(keyboard);
    }

    // The slide plays only when the keyboard comes from GONE, so refocusing while it is visible
    // does not replay it. The parent must be a LinearLayout.
    if (keyboardView.getVisibility() == View.GONE) {
      Animation a = createSlideAnimation();
      ((LinearLayout) keyboardView.getParent()).startAnimation(a);
    }
    keyboardView.setVisibility(View.VISIBLE);
    keyboardView.setEnabled(true);
    // onKey reads the stored type back to decide whether digits are hidden behind bullets.
    keyboardView.setKeyboardType(type);
    keyboardView.setImeOptionType(action);
    // A null view skips the host notification and the system keyboard hide.
    if (view != null) {
      host.showKeyboard(view, keyboardView);
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public KeyboardCallback getCallback() {
    return callback;
  }

  public boolean isShowing() {
    return keyboardView.getVisibility() == View.VISIBLE;
  }

  public void setCallback(KeyboardCallback callback) {
    this.callback = callback;
  }

  /**
   * Runs on the Timer thread. It finds the focused field there, but does the edit on the UI thread
   * through runOnUiThread.
   */
  public class DeleteCharacterTask extends TimerTask {

    private void deleteCharacter(EditText editText, Editable editable) {
      Log.d("CustomKeyboard", "DeleteCharacterTask: execute runOnUiThread() at " + System.currentTimeMillis());
      // The cursor is read when the posted action runs, so each tick deletes the character before
      // the current cursor and stops at position 0.
      int start = editText.getSelectionStart();
      if (editable != null && start > 0) {
        editable.delete(start - 1, start);
        if (callback != null)
          callback.onCharDeleted();
      }
    }

    @Override
    public void run() {
      Log.d("CustomKeyboard", "DeleteCharacterTask: execute run() at " + System.currentTimeMillis());
      View focusCurrent = activity.getWindow().getCurrentFocus();
      if (focusCurrent == null || focusCurrent.getClass() != SHBEditText.class)
        return;
      EditText editText = (EditText) focusCurrent;
      Editable editable = editText.getText();
      activity.runOnUiThread(() -> deleteCharacter(editText, editable));
    }

  }

}
