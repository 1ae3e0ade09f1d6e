/* Stand-in for SlidingMenu (com.slidingmenu.lib, jfeinstein10's library, not served by any registry):
 * a plain FrameLayout drawer. attachToActivity() moves the activity's content into the "above" layer
 * and puts the menu behind it; setMenu() inflates the menu layout into the activity's view tree, so the
 * activity's findViewById finds the menu's views; toggle()/showMenu()/showContent() slide the content
 * aside by the width of the menu (the screen minus the behind offset). */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final View mShadow;
    private Context mInflateContext;
    private View mMenu;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private int mShadowWidth;
    private float mFadeDegree;
    private boolean mShowing;

    public SlidingMenu(Context context) {
        super(context);
        mInflateContext = context;
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // while the menu is out, a touch on the content closes it and goes no further
                return mShowing || super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (mShowing) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        showContent();
                    }
                    return true;
                }
                return super.onTouchEvent(ev);
            }
        };
        mShadow = new View(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mShadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBehind.setVisibility(INVISIBLE);
        mShadow.setVisibility(INVISIBLE);
        applyGeometry();
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
        }
        mMode = mode;
        applyGeometry();
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Only the touch mode is stored here, so no drag opens or closes the menu. The library instead
     * lets a swipe from the margin or from the whole screen pull the content aside.
     */
    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public int getTouchModeAbove() {
        return mTouchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        setShadowWidth(getResources().getDimensionPixelSize(resId));
    }

    public void setShadowWidth(int pixels) {
        mShadowWidth = pixels;
        applyGeometry();
    }

    public void setShadowDrawable(int resId) {
        setShadowDrawable(getContext().getDrawable(resId));
    }

    public void setShadowDrawable(Drawable d) {
        mShadow.setBackground(d);
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    public void setBehindOffset(int pixels) {
        mBehindOffset = pixels;
        applyGeometry();
    }

    public void setFadeDegree(float degree) {
        if (degree > 1f || degree < 0f) {
            throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
        }
        mFadeDegree = degree;
    }

    /** Moves the activity's content (SLIDING_CONTENT) or its whole window content (SLIDING_WINDOW) above the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (slideStyle != SLIDING_WINDOW && slideStyle != SLIDING_CONTENT) {
            throw new IllegalArgumentException("slideStyle must be either SLIDING_WINDOW or SLIDING_CONTENT");
        }
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        mInflateContext = activity;
        ViewGroup host;
        if (slideStyle == SLIDING_WINDOW) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            host = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        while (host.getChildCount() > 0) {
            View child = host.getChildAt(0);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            host.removeViewAt(0);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    lp == null ? LayoutParams.MATCH_PARENT : lp.width,
                    lp == null ? LayoutParams.MATCH_PARENT : lp.height);
            mAbove.addView(child, flp);
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContent(int res) {
        setContent(LayoutInflater.from(mInflateContext).inflate(res, mAbove, false));
    }

    public void setContent(View view) {
        mAbove.removeAllViews();
        mAbove.addView(view);
    }

    public View getContent() {
        return mAbove.getChildCount() > 0 ? mAbove.getChildAt(0) : null;
    }

    public void setMenu(int res) {
        setMenu(LayoutInflater.from(mInflateContext).inflate(res, mBehind, false));
    }

    public void setMenu(View view) {
        mBehind.removeAllViews();
        mMenu = view;
        mBehind.addView(view);
    }

    public View getMenu() {
        return mMenu;
    }

    public boolean isMenuShowing() {
        return mShowing;
    }

    public void toggle() {
        if (mShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    /**
     * Here and in showMenu(boolean) and showContent(boolean), the animate flag is ignored and the
     * content jumps at once. The library slides it when animate is true.
     */
    public void toggle(boolean animate) {
        toggle();
    }

    /**
     * The menu opens at once with no slide, whereas the library's showMenu() animates by default.
     */
    public void showMenu() {
        mShowing = true;
        applyGeometry();
    }

    public void showMenu(boolean animate) {
        showMenu();
    }

    public void showContent() {
        mShowing = false;
        applyGeometry();
    }

    public void showContent(boolean animate) {
        showContent();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyTranslation();
    }

    private void applyGeometry() {
        // LEFT_RIGHT gets the LEFT layout and no secondary menu exists. In the library, LEFT_RIGHT
        // also lets a second menu open from the right.
        boolean right = mMode == RIGHT;
        LayoutParams blp = (LayoutParams) mBehind.getLayoutParams();
        blp.gravity = right ? Gravity.END : Gravity.START;
        blp.leftMargin = right ? mBehindOffset : 0;
        blp.rightMargin = right ? 0 : mBehindOffset;
        mBehind.setLayoutParams(blp);
        LayoutParams slp = (LayoutParams) mShadow.getLayoutParams();
        slp.width = mShadowWidth;
        slp.gravity = right ? Gravity.END : Gravity.START;
        mShadow.setLayoutParams(slp);
        mBehind.setVisibility(mShowing ? VISIBLE : INVISIBLE);
        mBehind.setAlpha(1f);
        mShadow.setVisibility(mShowing && mShadowWidth > 0 ? VISIBLE : INVISIBLE);
        applyTranslation();
    }

    private void applyTranslation() {
        int width = getWidth();
        int menuWidth = Math.max(0, width - mBehindOffset);
        float dx = mShowing ? (mMode == RIGHT ? -menuWidth : menuWidth) : 0f;
        mAbove.setTranslationX(dx);
        // the shadow lies along the content's edge that faces the menu
        mShadow.setTranslationX(mMode == RIGHT ? dx + mShadowWidth : dx - mShadowWidth);
        // the closed menu is dimmed by the fade degree (it is hidden then anyway)
        mBehind.setAlpha(mShowing ? 1f : 1f - mFadeDegree);
    }
}
