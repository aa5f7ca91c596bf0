// Stand-in for the support library's LocalBroadcastManager, which the pom leaves out; the Facebook
// SDK 5.x (built against the support library) uses it to announce token and profile changes. It
// hands every call to androidx's LocalBroadcastManager, as a jetified build would.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class LocalBroadcastManager {
    private final androidx.localbroadcastmanager.content.LocalBroadcastManager impl;

    private LocalBroadcastManager(androidx.localbroadcastmanager.content.LocalBroadcastManager impl) {
        this.impl = impl;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context));
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        impl.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        impl.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return impl.sendBroadcast(intent);
    }
}
