package com.valteto.merchant.utilities;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * EditText that remembers the TextWatchers added to it, so a recycled list row can drop the
 * previous row's watchers with clearTextChangedListeners before adding its own.
 */
public class ExtendedEditText extends AppCompatEditText {

    /**
     * This stays null until the first watcher is added, so every method checks for null first.
     */
    private List<TextWatcher> listeners;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // The super constructor may add watchers before this class's fields are set.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (listeners != null) {
            // The watcher is removed from both lists, so a later clear does not remove it twice.
            listeners.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    public void clearTextChangedListeners() {
        if (listeners != null) {
            for (TextWatcher watcher : listeners) {
                // This calls super directly. The override would remove from listeners while the
                // loop walks it, which throws ConcurrentModificationException.
                super.removeTextChangedListener(watcher);
            }
            // The list is emptied only after the loop, for the same reason.
            listeners.clear();
        }
    }
}
