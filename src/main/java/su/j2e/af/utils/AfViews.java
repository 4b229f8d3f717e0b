/*
 * View helpers for fading, circular reveals, rotation, linkified text, visibility, soft input and
 * walking view trees. The fade animations and the linkified spans are cached in static fields and
 * shared by every caller and view.
 */
package su.j2e.af.utils;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Service;
import android.os.Build;
import android.support.v4.text.util.LinkifyCompat;
import android.support.v4.util.LruCache;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import su.j2e.af.R;
import su.j2e.af.function.Consumer;

public class AfViews {
    private AfViews() {
    }

    /**
     * sizeOf is not overridden, so LruCache counts entries and holds up to 102,400 texts. The
     * Spannable handed out is the cached instance, shared by everyone who passes an equal key.
     */
    private final static LruCache<CharSequence, Spannable> sLinkifiedCache = new LruCache<>(1024 * 100);

    /**
     * Loaded lazily from the context of the first view passed in, then reused for all later views.
     */
    private static Animation sFadeInAnim, sFadeOutAnim;

    public static void fadeOut(View view) {
        if (sFadeOutAnim == null) {
            sFadeOutAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
        }
        view.setVisibility(View.GONE);
        view.startAnimation(sFadeOutAnim);
    }

    public static void fadeIn(View view) {
        if (sFadeInAnim == null) {
            sFadeInAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        }
        view.setVisibility(View.VISIBLE);
        view.startAnimation(sFadeInAnim);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Animator getCenterRevealAnim(View v, boolean show) {
        // info holds the center x and y of the padded content area and a covering radius. Showing
        // grows the circle from 0 to that radius, and hiding shrinks it back to 0.
        int[] info = getCenterRevealAnimInfo(v);

        if (show) {
            return ViewAnimationUtils.createCircularReveal(v, info[0], info[1], 0, info[2]);
        } else {
            return ViewAnimationUtils.createCircularReveal(v, info[0], info[1], info[2], 0);
        }
    }

    /**
     * Example: width 200, height 100, top padding 10 and bottom padding 20 give a clear height of
     * 70 and a center of (100, 45). The radius is hypot(100, 35 + 20), truncated to 114, so the
     * circle reaches the farther of the top and bottom edges.
     */
    private static int[] getCenterRevealAnimInfo(View v) {
        int[] info = new int[3];
        info[0] = v.getWidth() / 2;
        int clearViewHeight = v.getHeight() - v.getPaddingBottom() - v.getPaddingTop();
        info[1] = v.getPaddingTop() + clearViewHeight / 2;
        info[2] = (int) Math.hypot(v.getWidth() / 2,
                clearViewHeight / 2 + Math.max(v.getPaddingBottom(), v.getPaddingTop()));
        return info;
    }

    public static void rotate(View view, float fromDegree, long duration) {
        // fromDegree is the end angle. The view turns from 0 to that angle about its current
        // center, and because fillAfter is not set it returns to its original rotation when the
        // animation ends.
        Animation anim = new RotateAnimation(0, fromDegree, view.getWidth() / 2, view.getHeight() / 2);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(anim);
    }

    public static Spannable getLinkifiedText(CharSequence text) {
        // Keys match by equals and hashCode, so String keys match by content. LruCache rejects
        // null keys, so a null text throws.
        Spannable linkified = sLinkifiedCache.get(text);
        if (linkified == null) {
            linkified = new SpannableString(text);
            LinkifyCompat.addLinks(linkified, Linkify.ALL);
            sLinkifiedCache.put(text, linkified);
        }

        return linkified;
    }

    public static void setVisibility(int visibility, View... views) {
        for (View v : views) {
            v.setVisibility(visibility);
        }
    }

    public static void setVisible(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void showSoftInput(EditText et) {
        // Focus is requested first because the input method only shows for the focused view.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext()
                .getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    public static void setTextIsSelectable(TextView tv, boolean isSelectable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tv.setTextIsSelectable(isSelectable);
        }
    }

    public static void setVisible(MenuItem menuItem, boolean visible) {
        if (menuItem != null) {
            // The item stays enabled only while it is visible. A null item is ignored.
            menuItem.setVisible(visible).setEnabled(visible);
        }
    }

    public static void forEachViewIn(View view, Consumer<View> consumer) {
        // Walks depth-first in pre-order: the view itself, then each child subtree in index order,
        // recursing into nested groups.
        consumer.accept(view);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                forEachViewIn(child, consumer);
            }
        }
    }
}
