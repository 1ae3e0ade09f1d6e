/* Stand-in for org.videolan.libIjkPlayer.JzvdStd (an IJK-player build of JiaoZiVideoPlayer, not served by
 * any registry): the standard player view, handing on to the served cn.jzvd.JzvdStd. */
package org.videolan.libIjkPlayer;

import android.content.Context;
import android.util.AttributeSet;

public class JzvdStd extends cn.jzvd.JzvdStd {
    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
