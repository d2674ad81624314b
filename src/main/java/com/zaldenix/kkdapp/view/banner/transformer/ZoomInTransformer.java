package com.zaldenix.kkdapp.view.banner.transformer;

import android.view.View;

/**
 * Scales pages about their centre: scale is position + 1 below 0 and |1 - position| otherwise,
 * e.g. 0.5 at both -0.5 and 0.5.
 */
public class ZoomInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        final float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        // Pages more than one position away are fully transparent.
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }

}
