/*
 * Builder-style bottom dialog: create stores the fragment manager, the setters fill the fields,
 * and show adds the dialog under the tag. The base class later inflates mLayoutRes and hands the
 * view to the listener. The layout and the listener must therefore be set before show, because
 * bindView calls the listener without a null check.
 */
package com.music.player.download.mp3.player.bottomdialog;

import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * A bottom dialog set up by chained calls:
 * BottomDialog.create(fm).setViewListener(..).setLayoutRes(..).setDimAmount(..).setTag(..).show().
 * The view listener gets the inflated layout to wire its views.
 */
public class BottomDialog extends BaseBottomDialog {
    private FragmentManager mFragmentManager;
    private int mLayoutRes;
    /**
     * Used when setDimAmount is not called; the callers in AllSongFragment pass 0.5f.
     */
    private float mDimAmount = 0.2f;
    private String mTag = "BottomDialog";
    private ViewListener mViewListener;

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.mFragmentManager = manager;
        return dialog;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        mViewListener = listener;
        return this;
    }

    public BottomDialog setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public BottomDialog setDimAmount(float dim) {
        mDimAmount = dim;
        return this;
    }

    public BottomDialog setTag(String tag) {
        mTag = tag;
        return this;
    }

    /**
     * Returns the dialog itself so the caller can keep it and dismiss it later.
     */
    public BaseBottomDialog show() {
        show(mFragmentManager);
        return this;
    }

    @Override
    public int getLayoutRes() {
        return mLayoutRes;
    }

    @Override
    public void bindView(View v) {
        mViewListener.bindView(v);
    }

    @Override
    public float getDimAmount() {
        return mDimAmount;
    }

    @Override
    public String getFragmentTag() {
        return mTag;
    }

    public interface ViewListener {
        void bindView(View v);
    }
}
