/*
 * Resets, for each test in the shared JVM, static state a fresh process would not have. A one-time
 * scan of the compiled app and event-bus classes sorts each static field typed as its own class
 * into lazy or eager. Eager fields are final or created by the class's static initialiser; the
 * rest are lazy. Before the Application is made, onSetupApplicationState nulls the lazy fields,
 * discards the Volley queue and empties the engines' statics. rebind later refreshes eager
 * singletons that still hold an older Application.
 */
package com.belvalix.mobile.atalk;

import android.app.Application;
import android.content.Context;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import sun.misc.Unsafe;

/**
 * On a device the Application and the singletons it builds live as long as the process. Robolectric
 * makes a new Application for every test in one JVM, so before each one this clears the native
 * engines' stand-ins as a new process would find them, drops the app's lazily made singletons (static fields that hold an instance of their own class, the event bus included),
 * and the new Application builds its models, receivers and bus registrations afresh. The ones a
 * class makes as it is set up keep their instance; {@link #rebind} rebuilds their state for the new
 * Application once it exists ({@link AppTestRunner} calls it before each test).
 */
public class FreshAppState implements TestEnvironmentLifecyclePlugin {
    /**
     * These are slash-separated paths under the classes directory; scan also turns them into
     * package names.
     */
    private static final String[] PACKAGES = {"com/belvalix/mobile", "org/simple/eventbus"};
    /** The native engines' stand-ins: a new process starts them with nothing registered or connected. */
    private static final String[] ENGINES = {
            "com.belvalix.mobile.libcommon.wrapper.jni.SipEngine",
            "com.belvalix.mobile.libcommon.wrapper.dclient.jni.DclientEngine",
            "com.belvalix.mobile.libcommon.wrapper.rtspc.jni.RtspcEngine"};
    /**
     * Both lists are filled once per JVM by scan; a non-null sLazy marks the scan as done.
     */
    private static List<Field> sLazy;
    private static List<Field> sEager;
    /**
     * Lets static fields be read and written without running the class's static initialiser, which
     * reflective get and set would run.
     */
    private static Unsafe sUnsafe;

    @Override
    public void onSetupApplicationState() {
        scan();
        for (Field field : sLazy) {
            // written without setting the class up, which may need an Application that isn't there yet
            sUnsafe.putObjectVolatile(sUnsafe.staticFieldBase(field), sUnsafe.staticFieldOffset(field), null);
        }
        // The app's one Volley queue outlives a test as a static. A request whose answer was still
        // on its way to the last test's main looper stays "in flight" there for good, and Volley
        // holds back every later request for the same URL behind it; a new process has no queue.
        try {
            // Passing false loads the class without initialising it.
            Field queue = Class.forName("com.belvalix.mobile.libcommon.base.BaseApplication", false,
                    FreshAppState.class.getClassLoader()).getDeclaredField("mVolleyRequestQueue");
            Object base = sUnsafe.staticFieldBase(queue);
            long offset = sUnsafe.staticFieldOffset(queue);
            Object old = sUnsafe.getObjectVolatile(base, offset);
            // Stopping the old queue ends its dispatcher threads before the reference is dropped.
            if (old != null) {
                ((com.android.volley.RequestQueue) old).stop();
            }
            sUnsafe.putObjectVolatile(base, offset, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (String engine : ENGINES) {
            try {
                // Here the class is initialised, since clearStatic reads and writes through
                // reflection anyway.
                for (Field field : Class.forName(engine, true, FreshAppState.class.getClassLoader()).getDeclaredFields()) {
                    clearStatic(field);
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // an engine this run doesn't have
            }
        }
    }

    /**
     * A final static keeps its object, and only a Map or Collection in it is emptied. Other
     * statics go to zero, false or null; primitives other than int and boolean keep their value.
     */
    private static void clearStatic(Field field) throws IllegalAccessException {
        int mod = field.getModifiers();
        if (!Modifier.isStatic(mod)) {
            return;
        }
        field.setAccessible(true);
        if (Modifier.isFinal(mod)) {
            Object value = field.get(null);
            if (value instanceof java.util.Map) {
                ((java.util.Map<?, ?>) value).clear();
            } else if (value instanceof java.util.Collection) {
                ((java.util.Collection<?>) value).clear();
            }
        } else if (field.getType() == int.class) {
            field.setInt(null, 0);
        } else if (field.getType() == boolean.class) {
            field.setBoolean(null, false);
        } else if (!field.getType().isPrimitive()) {
            field.set(null, null);
        }
    }

    /**
     * Rebuilds every singleton made with its class that still keeps an earlier test's Application,
     * now that {@code app} exists: a fresh instance's
     * fields (its context and the models it took from the new Application) go into the one the
     * class holds. One that can't be made again only gets its application context pointed at app.
     */
    static void rebind(Application app) {
        scan();
        for (Field eager : sEager) {
            Object single;
            try {
                // A class whose static set-up fails while being read is skipped.
                single = eager.get(null);
            } catch (ReflectiveOperationException | LinkageError e) {
                continue;
            }
            // Only singletons that hold an Application other than this test's are refreshed.
            if (single == null || !holdsAnotherApplication(single, app)) {
                continue;
            }
            Object fresh = null;
            try {
                // Only a no-argument constructor is tried.
                Constructor<?> make = single.getClass().getDeclaredConstructor();
                make.setAccessible(true);
                fresh = make.newInstance();
            } catch (ReflectiveOperationException | RuntimeException e) {
                // no way to make it again: only its context moves
            }
            // Walks up to Object, so inherited fields are covered too.
            for (Class<?> k = single.getClass(); k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Statics and final instance fields keep their values; only plain instance
                    // fields are copied or replaced.
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        // With a fresh instance, each of its field values goes into the singleton,
                        // so existing references to it see the new state. Without one, only a
                        // field holding an Application and typed to accept app is pointed at app.
                        if (fresh != null) {
                            field.set(single, field.get(fresh));
                        } else if (Context.class.isAssignableFrom(field.getType())
                                && field.getType().isInstance(app) && field.get(single) instanceof Application) {
                            field.set(single, app);
                        }
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // a field this JVM won't let us reach keeps its value
                    }
                }
            }
        }
    }

    /** Whether the object keeps an Application other than {@code app}: one from an earlier test. */
    private static boolean holdsAnotherApplication(Object single, Application app) {
        for (Class<?> k = single.getClass(); k != Object.class; k = k.getSuperclass()) {
            for (Field field : k.getDeclaredFields()) {
                // Only instance fields declared as a Context type are examined; an Application
                // held in an Object field goes unnoticed.
                if (Modifier.isStatic(field.getModifiers()) || !Context.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object held = field.get(single);
                    // The comparison is by reference: any Application object other than this
                    // test's counts.
                    if (held instanceof Application && held != app) {
                        return true;
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // unreadable: not counted
                }
            }
        }
        return false;
    }

    /**
     * Together with the sLazy check, synchronized makes the first caller do the whole scan once.
     */
    private static synchronized void scan() {
        if (sLazy != null) {
            return;
        }
        sLazy = new ArrayList<>();
        sEager = new ArrayList<>();
        try {
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sUnsafe = (Unsafe) theUnsafe.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The directory comes from app.classes.dir, defaulting to target/classes; a missing
        // directory leaves both lists empty.
        File classes = new File(System.getProperty("app.classes.dir", "target/classes"));
        for (String pkg : PACKAGES) {
            collect(new File(classes, pkg), pkg.replace('/', '.'));
        }
    }

    private static void collect(File dir, String pkg) {
        // listFiles gives null for a missing or unreadable directory, which ends this branch.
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
                    // Loading without initialising means the scan runs no static set-up; the last
                    // six characters dropped are ".class".
                    Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - 6),
                            false, FreshAppState.class.getClassLoader());
                    boolean madeWithClass = makesItselfWhenSetUp(f, type);
                    for (Field field : type.getDeclaredFields()) {
                        // Only static fields whose declared type is exactly the declaring class
                        // are collected.
                        if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                            // Final or class-made fields keep their instance and are left to
                            // rebind; the rest are nulled before each test.
                            field.setAccessible(true);
                            (madeWithClass || Modifier.isFinal(field.getModifiers()) ? sEager : sLazy).add(field);
                        }
                    }
                } catch (ReflectiveOperationException | LinkageError | IOException e) {
                    // not a class this JVM can load: nothing to reset
                }
            }
        }
    }

    /** Whether the class's static set-up creates an instance of the class itself. */
    private static boolean makesItselfWhenSetUp(File classFile, Class<?> type) throws IOException {
        String internal = type.getName().replace('.', '/');
        boolean[] found = new boolean[1];
        // Debug info and stack frames are skipped, since the check only needs instructions.
        new ClassReader(Files.readAllBytes(classFile.toPath())).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                // Only <clinit> is inspected; returning null skips every other method's code.
                if (!"<clinit>".equals(name)) {
                    return null;
                }
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public void visitTypeInsn(int opcode, String operand) {
                        // A NEW whose operand is the class's own internal name, with a.b.C
                        // becoming a/b/C, means the initialiser creates an instance.
                        found[0] |= opcode == Opcodes.NEW && internal.equals(operand);
                    }
                };
            }
        }, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return found[0];
    }
}
