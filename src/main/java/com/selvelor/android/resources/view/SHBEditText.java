/*
 * An edit text that tells a registered ErrorClearable to clear its error when the user leaves
 * editing, either through an IME action or the back key. Like the other views here, it merges its
 * background state into its drawable state through a delegate created on first use.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.resources.StyleIds;

public class SHBEditText extends AppCompatEditText implements
    BackgroundStateAware {

    private BackgroundStateDelegate stateDelegate;
    private ErrorClearable doneEditingListener;

	public SHBEditText(Context context, AttributeSet attrs) {
        this(context, attrs, StyleIds.e);
    }

	public BackgroundStateDelegate getBackgroundStateDelegate() {
		if (stateDelegate == null) {
			stateDelegate = new BackgroundStateDelegate(this);
		}
		return stateDelegate;
	}


	@Override
	public void onEditorAction(int editorAction) {
	    super.onEditorAction(editorAction);
        if (doneEditingListener != null) {
	        doneEditingListener.clearError();
	    }
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
	    if (doneEditingListener != null) {
	        KeyEvent keyDownEvent = keyEvent;
	        if (keyDownEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                doneEditingListener.clearError();
	        }
	    }
	    return super.onKeyPreIme(keyCode, keyEvent);
	}

	public SHBEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        SHBTextView.applyAttributes(context, this, attrs, defStyle);
    }

	@Override
	protected int[] onCreateDrawableState(int i) {
		return getBackgroundStateDelegate().mergeState(super.onCreateDrawableState(i));
	}

	@Override
	public void setBackgroundState(com.selvelor.android.resources.view.BackgroundState backgroundState) {
		getBackgroundStateDelegate().setState(backgroundState);
	}

    /**
     * A null listener turns error clearing off.
     */
    public void setOnDoneEditingListener(ErrorClearable doneEditingListener) {
	    this.doneEditingListener = doneEditingListener;
	}
}
