/*
 * Shows and hides an overlay view found inside a root view, and passes each overlay click to every
 * registered listener. On Lollipop and later it animates with a circular reveal and keeps the
 * running hide animation in a field. isShowed treats that running animation as hidden, and show
 * cancels it. Earlier releases use the fade helpers instead.
 */
package su.j2e.af.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import su.j2e.af.utils.AfViews;

public abstract class AbsBaseOverlay implements BaseOverlay {
    protected ViewGroup mOverlay;
    protected List<OnClickListener> mListeners = new ArrayList<>();

    public AbsBaseOverlay(View rootView) {
        // getLayoutId is called from this constructor, before subclass fields are initialized, so
        // it must return a value that doesn't depend on them.
        mOverlay = rootView.findViewById(getLayoutId());
        mOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (OnClickListener listener : mListeners) {
                    listener.onOverlayClick();
                }
            }
        });
    }

    @Override
    public void addOnClickListener(OnClickListener listener) {
        mListeners.add(listener);
    }

    @SuppressLint("NewApi")
    @Override
    public void show(boolean animated) {
        if (isShowed()) return;
        // This runs while a hide reveal is in progress, since isShowed is false then. Cancelling
        // marks the animation canceled, so its end callback leaves the view visible and clears the
        // field.
        if (mCurrentHideRevealAnim != null) {
            mCurrentHideRevealAnim.cancel();
        }
        mOverlay.setVisibility(View.VISIBLE);

        if (animated) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getRevealAnim(true).start();
            } else {
                AfViews.fadeIn(mOverlay);
            }
        }
    }

    protected Animator getRevealAnim(boolean show) {
        return AfViews.getCenterRevealAnim(mOverlay, show);
    }

    private Animator mCurrentHideRevealAnim;

    @SuppressLint("NewApi")
    @Override
    public void hide(boolean animated) {
        if (isShowed()) {

            if (animated) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mCurrentHideRevealAnim = getRevealAnim(false);
                    mCurrentHideRevealAnim.addListener(new AnimatorListenerAdapter() {
                        // Animator calls onAnimationEnd after onAnimationCancel, so this flag lets
                        // the end callback tell a cancel apart from a normal finish.
                        private boolean mCanceled = false;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!mCanceled)
                                mOverlay.setVisibility(View.INVISIBLE);
                            mCurrentHideRevealAnim = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            mCanceled = true;
                        }
                    });
                    mCurrentHideRevealAnim.start();
                } else {
                    AfViews.fadeOut(mOverlay);
                    // Before Lollipop no pending animation is tracked. The view becomes INVISIBLE
                    // right away, after fadeOut has already set it GONE.
                    mOverlay.setVisibility(View.INVISIBLE);
                }
            } else {
                mOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean isShowed() {
        //noinspection SimplifiableIfStatement
        if (mOverlay.getVisibility() == View.VISIBLE) {
            // While a hide reveal is running, the view is still VISIBLE but counts as hidden.
            return mCurrentHideRevealAnim == null;
        } else {
            return false;
        }
    }

    protected abstract int getLayoutId();
}
