/*
 * Drives one shared keyboard popup that types into one KkdEditText at a time: setEditText picks
 * the target field, showKeyboard builds the KeyboardView and PopupWindow lazily with that field's
 * screen and shows them at the bottom, and onKey turns key codes into edits of the field's text.
 * The field and screen are held through weak references, so the shared instance does not keep them
 * alive. Views made for one screen are dropped when a field of another screen is set or when that
 * screen's root view detaches, and the next showKeyboard builds them again.
 */
package com.zaldenix.kkdapp.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.view.EditText.KkdEditText;

import java.lang.ref.WeakReference;

/**
 * The app's own keyboard for KkdEditText: a number pad, letters and symbols, shown at the bottom
 * of the screen of the field being typed into.
 */
public class DefineKeyboardUtil implements KeyboardView.OnKeyboardActionListener {

	/** Key code of the "#+=" key (symbol keyboard). */
	private static final int KEYCODE_SYMBOLS = -100;

	/**
	 * The single shared instance, created on the first getInstance call.
	 */
	private static DefineKeyboardUtil instance;

	private WeakReference<KkdEditText> editTextRef;
	/** Screen the keyboard views below were made for. */
	private WeakReference<Context> viewContextRef;
	private PopupWindow popup;
	private KeyboardView keyboardView;
	private Keyboard numberKeyboard;
	private Keyboard letterKeyboard;
	private Keyboard symbolKeyboard;

	private DefineKeyboardUtil() {
	}

	public static synchronized DefineKeyboardUtil getInstance() {
		if (instance == null) {
			instance = new DefineKeyboardUtil();
		}
		return instance;
	}

	/** The field the keys type into. */
	public void setEditText(KkdEditText editText) {
		KkdEditText old = editTextRef == null ? null : editTextRef.get();
		Context viewContext = viewContextRef == null ? null : viewContextRef.get();
		// A field on another screen cannot use views made with the old screen's context, so the
		// popup is hidden and both views are cleared for showKeyboard to rebuild.
		if (viewContext != null && viewContext != editText.getContext()) {
			hideKeyboard();
			popup = null;
			keyboardView = null;
		}
		editTextRef = new WeakReference<KkdEditText>(editText);
		// The starting keyboard changes only for a new field and only when views already exist;
		// otherwise build picks it.
		if (old != editText && keyboardView != null) {
			keyboardView.setKeyboard(firstKeyboard(editText));
		}
	}

	/** Shows the keyboard for the field last set. */
	public void showKeyboard() {
		KkdEditText editText = editTextRef == null ? null : editTextRef.get();
		// A field with no window token is not attached, and the popup cannot be shown over it.
		if (editText == null || editText.getWindowToken() == null) {
			return;
		}
		// build sets popup and keyboardView together and the other paths clear them together, so
		// popup is not null past this check.
		if (keyboardView == null) {
			build(editText);
		}
		if (!popup.isShowing()) {
			popup.showAtLocation(editText.getRootView(), Gravity.BOTTOM, 0, 0);
		}
	}

	public void hideKeyboard() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	private void build(KkdEditText editText) {
		Context context = editText.getContext();
		viewContextRef = new WeakReference<Context>(context);
		numberKeyboard = new Keyboard(context, R.xml.keyboard_number);
		letterKeyboard = new Keyboard(context, R.xml.keyboard_all);
		symbolKeyboard = new Keyboard(context, R.xml.keyboard_symbols);
		keyboardView = new KeyboardView(context, null);
		keyboardView.setBackgroundColor(Color.parseColor("#d1d5db"));
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(this);
		keyboardView.setKeyboard(firstKeyboard(editText));
		popup = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setOutsideTouchable(true);
		// Captured so the detach listener clears the views only while they are still the ones
		// built here, not newer ones made for a later screen.
		final KeyboardView builtView = keyboardView;
		editText.getRootView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// The listener removes itself, so it fires at most once for this root view.
				v.removeOnAttachStateChangeListener(this);
				// the screen is gone: drop the views made for it, showKeyboard builds them again
				if (keyboardView == builtView) {
					popup = null;
					keyboardView = null;
				}
			}
		});
	}

	/** The number pad for number and phone fields, letters for the others. */
	private Keyboard firstKeyboard(KkdEditText editText) {
		// Masking keeps only the input class: a phone field gives TYPE_CLASS_PHONE and so starts
		// on the number pad, a text field starts on letters.
		int cls = editText.getInputType() & InputType.TYPE_MASK_CLASS;
		if (cls == InputType.TYPE_CLASS_NUMBER || cls == InputType.TYPE_CLASS_PHONE) {
			return numberKeyboard;
		}
		return letterKeyboard;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		KkdEditText editText = editTextRef == null ? null : editTextRef.get();
		if (editText == null) {
			hideKeyboard();
			return;
		}
		Editable text = editText.getText();
		// Selection ends can come in either order and be -1 without a cursor; min, max and the
		// clamp to 0 give an ordered range, e.g. start 5 and end 2 become 2..5.
		int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
		int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
		switch (primaryCode) {
		case Keyboard.KEYCODE_DELETE:
			// A selection is deleted whole; with only a cursor the char before it goes, and at
			// position 0 nothing is removed.
			if (start != end) {
				text.delete(start, end);
			} else if (start > 0) {
				text.delete(start - 1, start);
			}
			break;
		case Keyboard.KEYCODE_DONE:
		case Keyboard.KEYCODE_CANCEL:
			hideKeyboard();
			break;
		case Keyboard.KEYCODE_SHIFT:
			letterKeyboard.setShifted(!letterKeyboard.isShifted());
			keyboardView.invalidateAllKeys();
			break;
		case Keyboard.KEYCODE_MODE_CHANGE:
			// Switches from letters to the number pad, and from the number pad or the symbol
			// keyboard back to letters.
			keyboardView.setKeyboard(keyboardView.getKeyboard() == letterKeyboard
					? numberKeyboard : letterKeyboard);
			break;
		case KEYCODE_SYMBOLS:
			keyboardView.setKeyboard(symbolKeyboard);
			break;
		default:
			char c = (char) primaryCode;
			// With shift on, pressing a gives A and shift then turns off, so the next letter is
			// lower case again.
			if (keyboardView.getKeyboard() == letterKeyboard && letterKeyboard.isShifted()) {
				c = Character.toUpperCase(c);
				// shift holds for one letter
				letterKeyboard.setShifted(false);
				keyboardView.invalidateAllKeys();
			}
			// Types over any selection, or inserts at the cursor when start equals end.
			text.replace(start, end, String.valueOf(c));
			break;
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
		hideKeyboard();
	}

	@Override
	public void swipeUp() {
	}
}
