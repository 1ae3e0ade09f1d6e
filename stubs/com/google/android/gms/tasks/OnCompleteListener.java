/* Stand-in for Google Play services Tasks (com.google.android.gms.tasks, used by the Firebase stand-in):
 * called once a Task has finished. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
