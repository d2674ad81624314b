/*
 * Cube-in page turn: rotates each page about its Y axis by -90 × position, e.g. -45 degrees at
 * 0.5, pivoting on the top edge.
 */
package com.zaldenix.kkdapp.view.banner.transformer;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View view, float position) {
        // The pivot sits on the left edge for positive positions and on the right edge otherwise.
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(-90f*position);
    }

}
