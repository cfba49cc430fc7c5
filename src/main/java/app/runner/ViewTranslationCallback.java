/*
 * Keeps a view visually still while the soft keyboard's insets animate, then slides it to its new
 * layout position. onPrepare records the view's screen Y before the layout changes, and onStart
 * measures it again after the change. onStart then translates the view back by the difference.
 * onProgress shrinks that translation toward zero as the keyboard animation advances, and onEnd
 * clears it. The callbacks share location, startY and offset, so they must run in that order.
 */
package app.runner;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;

import math.MathUtils;

import java.util.Iterator;
import java.util.List;

public final class ViewTranslationCallback extends WindowInsetsAnimationCompat.Callback {
    public int offset;
    public final View view;
    public final int[] location = new int[2];
    public int startY = 0;

    public ViewTranslationCallback(View view) {
        super(DISPATCH_MODE_STOP);
        this.view = view;
    }

    @Override
    public final void onEnd(WindowInsetsAnimationCompat insetsAnimation) {
        this.view.setTranslationY(0.0f);
    }

    @Override
    public final void onPrepare(WindowInsetsAnimationCompat insetsAnimation) {
        this.view.getLocationOnScreen(this.location);
        this.startY = this.location[1];
    }

    @Override
    public final WindowInsetsCompat onProgress(WindowInsetsCompat windowInsetsCompat, List<WindowInsetsAnimationCompat> list) {
        Iterator<WindowInsetsAnimationCompat> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            WindowInsetsAnimationCompat next = it.next();
            if ((next.getTypeMask() & WindowInsetsCompat.Type.ime()) != 0) {
                this.view.setTranslationY(MathUtils.lerp(next.getInterpolatedFraction(), this.offset, 0));
                break;
            }
        }
        return windowInsetsCompat;
    }

    @Override
    public final WindowInsetsAnimationCompat.BoundsCompat onStart(WindowInsetsAnimationCompat insetsAnimation, WindowInsetsAnimationCompat.BoundsCompat bounds) {
        this.view.getLocationOnScreen(this.location);
        // For example, a startY of 1500 and a new Y of 900 give an offset of 600, so the view
        // first draws 600 px lower, where it was before.
        this.offset = this.startY - this.location[1];
        this.view.setTranslationY(this.offset);
        return bounds;
    }
}
