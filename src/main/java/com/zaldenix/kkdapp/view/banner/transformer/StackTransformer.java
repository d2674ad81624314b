package com.zaldenix.kkdapp.view.banner.transformer;

import android.view.View;

/**
 * Leaves pages at negative positions in place and shifts positive ones left by width × position,
 * e.g. half a width at 0.5.
 */
public class StackTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
