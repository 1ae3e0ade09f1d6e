/*
 * Runs each test under Robolectric with its own test life cycle. Before every test, once the
 * default set-up has made the new Application, FreshAppState.rebind points the app's class-made
 * singletons at that Application.
 */
package com.belvalix.mobile.atalk;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;

import java.lang.reflect.Method;

/**
 * Robolectric's runner, with the suite's one configuration, whose test life cycle points the
 * app's singletons at each test's new Application (see {@link FreshAppState}).
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            // This comes after the default set-up because rebind needs the Application that set-up
            // creates.
            FreshAppState.rebind(RuntimeEnvironment.getApplication());
        }
    }
}
