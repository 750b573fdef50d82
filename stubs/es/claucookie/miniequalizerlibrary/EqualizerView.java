package es.claucookie.miniequalizerlibrary;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Stand-in for EqualizerView of the mini equalizer library (es.claucookie.miniequalizerlibrary),
 * which is not served: three bars that rise and fall from the bottom while animateBars() runs and
 * rest low after stopBars().
 */
public class EqualizerView extends LinearLayout {
    private static final float REST = 0.2f;
    private ArrayList<ObjectAnimator> animators = new ArrayList<>();

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        // Custom attributes are not read from attrs, so the bar colour and the animation durations
        // are fixed here, unlike the library, which takes a foreground colour and an animation
        // duration from XML.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float[][] heights = {{0.2f, 1f, 0.4f, 0.8f, 0.2f}, {0.6f, 0.3f, 1f, 0.2f, 0.6f}, {1f, 0.5f, 0.2f, 0.7f, 1f}};
        for (int i = 0; i < heights.length; i++) {
            View bar = new View(context);
            bar.setBackgroundColor(Color.DKGRAY);
            bar.setScaleY(REST);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(1, 0, 1, 0);
            addView(bar, params);
            ObjectAnimator animator = ObjectAnimator.ofFloat(bar, "scaleY", heights[i]);
            animator.setDuration(900 + 150 * i);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animators.add(animator);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bars grow from the bottom edge.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPivotY(h);
        }
    }

    public void animateBars() {
        for (ObjectAnimator animator : animators) {
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    public void stopBars() {
        for (int i = 0; i < animators.size(); i++) {
            animators.get(i).cancel();
            getChildAt(i).setScaleY(REST);
        }
    }
}
