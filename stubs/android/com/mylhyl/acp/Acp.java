// Stand-in for Acp: answers at once when every permission is already granted, otherwise asks
// through its own transparent AcpActivity (the library is not served by any registry).
package com.mylhyl.acp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Acp {
    static final String EXTRA_PERMISSIONS = "acp_permissions";
    static final String EXTRA_REQUEST_ID = "acp_request_id";

    /** Listeners waiting for AcpActivity, by request id. */
    private static final Map<Integer, AcpListener> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    public static Acp getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new Acp(app != null ? app : context);
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : options.permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        int id = NEXT_ID.incrementAndGet();
        PENDING.put(id, listener);
        Intent intent = new Intent(context, AcpActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, missing.toArray(new String[missing.size()]));
        intent.putExtra(EXTRA_REQUEST_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Called by AcpActivity with the outcome; denied is empty when everything was granted.
     */
    static void deliver(int id, List<String> denied) {
        AcpListener listener = PENDING.remove(id);
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
