/* Stand-in for the vivo push SDK (not served by any registry; no push server here): the answer to turnOnPush/turnOffPush. */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
