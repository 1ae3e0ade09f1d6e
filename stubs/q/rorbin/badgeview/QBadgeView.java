/* Stand-in for BadgeView (q.rorbin.badgeview.QBadgeView, not served by any registry): a small rounded
 * TextView drawn over a target view. bindTarget() puts the target and the badge into a FrameLayout
 * that takes the target's place (and layout params) in its parent; setBadgeNumber(0) hides the badge,
 * a negative number shows a plain dot, numbers above 99 show "99+". */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QBadgeView extends TextView {
    private final GradientDrawable mBackground = new GradientDrawable();
    private View mTarget;
    private int mBadgeNumber;
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mOffsetX;
    private float mOffsetY;
    private boolean mShowShadow = true;

    public QBadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mBackground.setColor(0xFFE84E40);
        mBackground.setCornerRadius(dp(10));
        setBackground(mBackground);
        int padH = Math.round(dp(4));
        setPadding(padH, 0, padH, 0);
        setIncludeFontPadding(false);
        setVisibility(GONE);
        applyGeometry();
    }

    public QBadgeView bindTarget(View target) {
        if (target == null) {
            throw new IllegalStateException("targetView can not be null");
        }
        if (target == mTarget && getParent() != null) {
            return this;
        }
        ViewParent oldParent = getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(this);
        }
        mTarget = target;
        // A target whose parent is not a ViewGroup leaves the badge unattached in this stub, while
        // BadgeView throws IllegalStateException for a target without a parent.
        ViewParent parent = target.getParent();
        if (parent instanceof BadgeContainer) {
            ((BadgeContainer) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            group.removeView(target);
            BadgeContainer container = new BadgeContainer(getContext());
            container.addView(target, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            container.addView(this);
            group.addView(container, index, lp);
        }
        applyGeometry();
        return this;
    }

    public View getTargetView() {
        return mTarget;
    }

    public QBadgeView setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        if (badgeNumber == 0) {
            setText("");
            setVisibility(GONE);
        } else if (badgeNumber < 0) {
            setText("");
            setVisibility(VISIBLE);
        } else {
            setText(badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber));
            setVisibility(VISIBLE);
        }
        applyGeometry();
        return this;
    }

    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    public QBadgeView setBadgeTextColor(int color) {
        setTextColor(color);
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        mBackground.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        setTextSize(isSpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
        applyGeometry();
        return this;
    }

    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? dp(offsetX) : offsetX;
        mOffsetY = isDpValue ? dp(offsetY) : offsetY;
        applyGeometry();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        // Any gravity is taken here without a check; BadgeView accepts only its fixed set of
        // START, END, TOP, BOTTOM and CENTER combinations and throws IllegalStateException for any
        // other value.
        mGravity = gravity;
        applyGeometry();
        return this;
    }

    public QBadgeView setShowShadow(boolean showShadow) {
        mShowShadow = showShadow;
        setElevation(showShadow ? dp(1) : 0f);
        return this;
    }

    public boolean isShowShadow() {
        return mShowShadow;
    }

    private void applyGeometry() {
        int size = Math.round(getTextSize() * 1.4f);
        boolean dot = mBadgeNumber < 0;
        int min = dot ? Math.round(dp(8)) : size;
        setMinWidth(min);
        setMinimumWidth(min);
        setMinHeight(min);
        setMinimumHeight(min);
        mBackground.setCornerRadius(min / 2f);
        FrameLayout.LayoutParams lp = getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = dot ? min : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = min;
        lp.gravity = mGravity;
        int ox = Math.round(mOffsetX);
        int oy = Math.round(mOffsetY);
        lp.leftMargin = ox;
        lp.rightMargin = ox;
        lp.topMargin = oy;
        lp.bottomMargin = oy;
        setLayoutParams(lp);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Holds the target and its badge in the target's old place. */
    static final class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
            setClipChildren(false);
            setClipToPadding(false);
        }
    }
}
