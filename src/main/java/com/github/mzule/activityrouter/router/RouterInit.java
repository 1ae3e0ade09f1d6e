/*
 * A single static call that runs the nine generated per-module mapping classes one after another,
 * in alphabetical order by module name; it keeps no state of its own.
 */
package com.github.mzule.activityrouter.router;

/**
 * The route table's entry point that ActivityRouter's annotation processor generates for the app's
 * modules: registers the routes of all nine modules. Routers runs it once, before the first open.
 */
public final class RouterInit {
    public static final void init() {
        RouterMapping_alarm.map();
        RouterMapping_call.map();
        RouterMapping_develop.map();
        RouterMapping_device.map();
        RouterMapping_main.map();
        RouterMapping_message.map();
        RouterMapping_monitor.map();
        RouterMapping_record.map();
        RouterMapping_setting.map();
    }
}
