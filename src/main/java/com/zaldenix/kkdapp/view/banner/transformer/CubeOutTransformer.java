/*
 * Cube-out page turn: rotates each page about its Y axis by 90 × position, e.g. 45 degrees at 0.5,
 * pivoting at mid-height.
 */
package com.zaldenix.kkdapp.view.banner.transformer;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        // The pivot sits on the right edge for negative positions and on the left edge otherwise.
        view.setPivotX(position < 0 ? view.getWidth(): 0);
        view.setPivotY(view.getHeight()*.5f);
        view.setRotationY(90f*position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
