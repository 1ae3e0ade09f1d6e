package com.belvalix.mobile.atalk;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * On a device the Application and the singletons it builds live as long as the process. Robolectric
 * makes a new Application for every test in one JVM, so before each one this puts the app's
 * singletons (every static field that holds an instance of its own class, the event bus included)
 * back to what they held when their class was set up: the lazily made ones to null, so the new
 * Application builds its models, receivers and bus registrations afresh.
 */
public class FreshAppState implements TestEnvironmentLifecyclePlugin {
    private static final String[] PACKAGES = {"com/belvalix/mobile", "org/simple/eventbus"};
    private static Map<Field, Object> sSingletons;

    @Override
    public void onSetupApplicationState() {
        for (Map.Entry<Field, Object> singleton : singletons().entrySet()) {
            try {
                singleton.getKey().set(null, singleton.getValue());
            } catch (ReflectiveOperationException | LinkageError e) {
                // a class whose static set-up cannot run here has nothing to reset
            }
        }
    }

    private synchronized Map<Field, Object> singletons() {
        if (sSingletons == null) {
            sSingletons = new LinkedHashMap<>();
            File classes = new File(System.getProperty("app.classes.dir", "target/classes"));
            for (String pkg : PACKAGES) {
                collect(new File(classes, pkg), pkg.replace('/', '.'));
            }
        }
        return sSingletons;
    }

    private void collect(File dir, String pkg) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                collect(f, pkg + "." + name);
            } else if (name.endsWith(".class")) {
                try {
                    Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - 6),
                            false, getClass().getClassLoader());
                    for (Field field : type.getDeclaredFields()) {
                        int mod = field.getModifiers();
                        if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == type) {
                            field.setAccessible(true);
                            sSingletons.put(field, field.get(null));
                        }
                    }
                } catch (ReflectiveOperationException | LinkageError e) {
                    // not a class this JVM can load: nothing to reset
                }
            }
        }
    }
}
