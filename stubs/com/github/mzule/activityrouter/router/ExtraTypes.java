/* Stand-in for ActivityRouter (com.github.mzule.activityrouter, not served by any registry): per-route
 * extra typing — which captured names become int extras, and an optional name transfer
 * (url parameter name -> extra key). */
package com.github.mzule.activityrouter.router;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExtraTypes {
    private final Set<String> intExtras = new HashSet<>();
    private Map<String, String> transfer;

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    public void setIntExtra(String[] names) {
        intExtras.clear();
        if (names != null) {
            for (String n : names) {
                if (n != null && !n.isEmpty()) {
                    intExtras.add(n);
                }
            }
        }
    }

    public Set<String> getIntExtra() {
        return Collections.unmodifiableSet(intExtras);
    }

    public boolean isInt(String name) {
        return intExtras.contains(name);
    }

    /** The extra key a url parameter name is stored under. */
    public String transfer(String name) {
        if (transfer != null) {
            String to = transfer.get(name);
            if (to != null) {
                return to;
            }
        }
        return name;
    }
}
