package com.zaldenix.kkdapp.view.banner.transformer;

import android.view.View;

/**
 * Shrinks pages as they move away: scale is 1 - |position|, so both -0.25 and 0.25 give 0.75.
 */
public class ScaleInOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        final float scale = position < 0 ? position + 1f : 1f - position;
        view.setScaleX(scale);
        view.setScaleY(scale);
        // The left edge is the pivot for negative positions and the right edge otherwise.
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        view.setPivotY(view.getHeight() / 2.0f);
    }
}
