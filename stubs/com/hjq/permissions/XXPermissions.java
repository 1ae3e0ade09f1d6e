/* Stand-in for XXPermissions (com.hjq.permissions, not served by any registry): checks permissions with
 * ContextCompat.checkSelfPermission and asks for the missing ones through a headless
 * android.app.Fragment that reports the result to an OnPermissionCallback. */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static boolean isGranted(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String p : permissions) {
                if (p != null && !mPermissions.contains(p)) {
                    mPermissions.add(p);
                }
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (mActivity == null || callback == null || mPermissions.isEmpty()) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String p : mPermissions) {
            if (!isGranted(mActivity, p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // granted at install time: what is missing is missing for good
            report(mActivity, mPermissions, missing, callback);
            return;
        }
        // Special permissions such as SYSTEM_ALERT_WINDOW go through requestPermissions like any
        // other here, which cannot grant them; XXPermissions opens their settings page instead.
        PermissionFragment fragment = new PermissionFragment();
        fragment.mAll = new ArrayList<>(mPermissions);
        fragment.mCallback = callback;
        Bundle args = new Bundle();
        args.putStringArray(PermissionFragment.KEY_PERMISSIONS, missing.toArray(new String[0]));
        fragment.setArguments(args);
        mActivity.getFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName() + "@" + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    static void report(Activity activity, List<String> all, List<String> denied, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>(all);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String p : denied) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    never = true;
                    break;
                }
            }
            callback.onDenied(denied, never);
        }
    }

    /** Asks once when it is created and removes itself after the answer. */
    public static final class PermissionFragment extends Fragment {
        static final String KEY_PERMISSIONS = "permissions";
        private static final int REQUEST_CODE = 0x5A;

        List<String> mAll;
        OnPermissionCallback mCallback;
        private boolean mRequested;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null) {
                // recreated by the system without a caller: nothing to report to
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            if (!mRequested) {
                mRequested = true;
                String[] permissions = getArguments().getStringArray(KEY_PERMISSIONS);
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mCallback == null) {
                return;
            }
            Activity activity = getActivity();
            List<String> asked = Arrays.asList(getArguments().getStringArray(KEY_PERMISSIONS));
            List<String> denied = new ArrayList<>();
            List<String> answeredGranted = new ArrayList<>();
            for (int i = 0; permissions != null && grantResults != null
                    && i < Math.min(permissions.length, grantResults.length); i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    answeredGranted.add(permissions[i]);
                }
            }
            for (String p : asked) {
                if (!answeredGranted.contains(p) && !isGranted(activity, p)) {
                    denied.add(p);
                }
            }
            OnPermissionCallback callback = mCallback;
            mCallback = null;
            report(activity, mAll, denied, callback);
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
