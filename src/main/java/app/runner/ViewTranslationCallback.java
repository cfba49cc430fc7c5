package app.runner;

import geometry.Bounds;

import views.InsetsAnimation;
import views.InsetsAnimationCallback;
import views.WindowInsetsCompat;

import android.view.View;

import math.MathUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps the view visually in place while IME insets animate, then lets it slide to its new
 * position.
 */
public final class ViewTranslationCallback extends InsetsAnimationCallback {
    public int offset;
    public final View view;
    public final int[] location = new int[2];
    public int startY = 0;

    public ViewTranslationCallback(View view) {
        super(0);
        this.view = view;
    }

    @Override // views.InsetsAnimationCallback
    public final void onEnd(InsetsAnimation insetsAnimation) {
        this.view.setTranslationY(0.0f);
    }

    @Override // views.InsetsAnimationCallback
    public final void onPrepare() {
        View view = this.view;
        int[] iArr = this.location;
        view.getLocationOnScreen(iArr);
        this.startY = iArr[1];
    }

    @Override // views.InsetsAnimationCallback
    public final WindowInsetsCompat onProgress(WindowInsetsCompat windowInsetsCompat, List<InsetsAnimation> list) {
        Iterator<InsetsAnimation> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            InsetsAnimation next = it.next();
            // type mask 8: IME insets
            if ((next.info.typeMask() & 8) != 0) {
                // Translation is interpolated between offset and 0 by the animation fraction; with
                // offset 600, fraction 0.5 gives 300.
                this.view.setTranslationY(MathUtils.lerp(next.info.fraction(), this.offset, 0));
                break;
            }
        }
        return windowInsetsCompat;
    }

    @Override // views.InsetsAnimationCallback
    public final Bounds onStart(InsetsAnimation insetsAnimation, Bounds bounds) {
        View view = this.view;
        int[] iArr = this.location;
        view.getLocationOnScreen(iArr);
        // The offset is the old Y minus the new Y. For example, 1800 minus 1200 gives 600, which
        // draws the view at its old spot.
        int i = this.startY - iArr[1];
        this.offset = i;
        view.setTranslationY(i);
        return bounds;
    }
}
