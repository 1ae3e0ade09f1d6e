/* Stand-in for org.videolan.libIjkPlayer.Jzvd (an IJK-player build of JiaoZiVideoPlayer, not served by any
 * registry): hands on to the served cn.jzvd.Jzvd (MediaPlayer based); its statics (backPress,
 * releaseAllVideos, FULLSCREEN_ORIENTATION, NORMAL_ORIENTATION) are inherited from there. */
package org.videolan.libIjkPlayer;

import android.content.Context;
import android.util.AttributeSet;

public abstract class Jzvd extends cn.jzvd.Jzvd {
    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
