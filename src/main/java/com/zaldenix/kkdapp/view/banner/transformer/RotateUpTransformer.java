package com.zaldenix.kkdapp.view.banner.transformer;

import android.view.View;

/**
 * Swings pages around their top centre by -15 × position degrees, e.g. -15 at position 1, and sets
 * the horizontal translation to 0 each time.
 */
public class RotateUpTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float rotation = ROT_MOD * position;

        view.setPivotX(width * 0.5f);
        view.setPivotY(0);
        view.setTranslationX(0);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

}
