/* Stand-in for AndroidEventBus (org.simple.eventbus, not served by any registry): the thread a subscriber runs on. */
package org.simple.eventbus;

public enum ThreadMode {
    /** Posted to the main looper (always, even when posting from the main thread). */
    MAIN,
    /** Run inline on the posting thread. */
    POST,
    /** Run on a worker thread. */
    ASYNC
}
