/*
 * Draws an AccessibilityCacheScene and keeps redrawing frame by frame for as long as the scene's
 * draw returns true.
 */
package com.solrelix.boost.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.solrelix.boost.function.boost.accessibility.cache.scene.AccessibilityCacheScene;

/**
 * Draws a scene's animation frame by frame once started.
 */
public class AnimView extends View {

    private AccessibilityCacheScene mScene;

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimScene(AccessibilityCacheScene scene) {
        mScene = scene;
    }

    /**
     * setAnimScene must come first, because the scene is used here directly.
     */
    public void start() {
        setVisibility(VISIBLE);
        mScene.start();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mScene != null && mScene.draw(canvas, getWidth(), getHeight())) {
            postInvalidateOnAnimation();
        }
    }
}
