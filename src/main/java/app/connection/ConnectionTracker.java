/*
 * Binds and unbinds Android services, keeping a map of the connections it bound so each can be
 * unbound later. bindTracked refuses components whose package carries the flag bit the warning
 * calls STOPPED, sends zzs connections straight through, and records every other connection before
 * calling bindServiceCompat. It drops the record again if the bind fails or throws. unbindTracked
 * unbinds through the map entry when one exists and removes the entry afterwards. Connections that
 * were never recorded, or are zzs, are unbound exactly as passed. The map is a ConcurrentHashMap
 * and the singleton is created under a lock, so both can be used from several threads.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.instant.PackageQuery;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zzs;

public final class ConnectionTracker {
    /**
     * Volatile so that a thread skipping the synchronized block in getInstance still sees a fully
     * constructed tracker.
     */
    public static volatile ConnectionTracker instance;
    public static final Object lock = new Object();
    /**
     * Each recorded connection is stored as both key and value, as bindTracked's
     * putIfAbsent(connection, connection) shows.
     */
    public final ConcurrentHashMap boundConnections = new ConcurrentHashMap();

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * null check stops two racing threads from each creating a tracker.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker result = ConnectionTracker.instance;
        Preconditions.checkNotNull(result);
        return result;
    }

    /**
     * The bindService overload that takes an Executor only exists from API 29, so older devices,
     * or a null executor, fall back to the three-argument call.
     */
    public static final boolean bindServiceCompat(Context context, Intent intent, ServiceConnection connection,
                                                  int flags, Executor executor) {
        boolean isApi29OrHigher = android.os.Build.VERSION.SDK_INT >= 29;
        if (!isApi29OrHigher || executor == null) {
            return context.bindService(intent, connection, flags);
        }
        return context.bindService(intent, flags, executor, connection);
    }

    public final void unbindTracked(Context context, ServiceConnection connection) {
        // zzs connections and connections never recorded in the map are unbound as passed; only
        // recorded ones go through the map entry.
        boolean isTracked = connection instanceof zzs
                || !boundConnections.containsKey(connection);
        if (isTracked) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                // ignore
            }
        } else {
            try {
                // The key may be a different but equal connection from the one bound, so the
                // stored value is the one handed to unbindService.
                ServiceConnection trackedConnection = (ServiceConnection) boundConnections.get(connection);
                try {
                    context.unbindService(trackedConnection);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                    // ignore
                }
            } finally {
                // In a finally block, the record is dropped even if the lookup or the unbind
                // throws, so a later call takes the direct path.
                boundConnections.remove(connection);
            }
        }
    }

    public final boolean bindTracked(Context context, String name, Intent intent, ServiceConnection connection,
                                     int flags, Executor executor) {
        // Only explicit intents, which name a component, are checked for a stopped package;
        // implicit intents skip straight to binding.
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            // result is not used
            "com.google.android.gms".equals(packageName);
            boolean isStopped = false;
            try {
                ApplicationInfo appInfo = new PackageQuery(context).getAppInfo(packageName, 0);
                // A missing package leaves isStopped false, and the bind is still attempted.
                isStopped = (appInfo.flags & 2097152) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
            if (isStopped) {
                Log.w("ConnectionTracker",
                        "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }

        // zzs connections are never recorded, which matches the direct path in unbindTracked.
        boolean isDirect = connection instanceof zzs;
        if (isDirect) {
            return bindServiceCompat(context, intent, connection, flags, executor);
        }

        boolean bound;
        // putIfAbsent returns the connection already stored under an equal key. The warning fires
        // only when that stored connection is a different instance from the one passed.
        ServiceConnection existing = (ServiceConnection) boundConnections.putIfAbsent(connection, connection);
        if (existing != null && connection != existing) {
            Log.w("ConnectionTracker",
                    String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                            connection, name, intent.getAction()));
        }

        try {
            bound = bindServiceCompat(context, intent, connection, flags, executor);
        } catch (Throwable e) {
            // Rolls the record back before rethrowing. The two-argument remove deletes the entry
            // only while it still maps to this connection.
            boundConnections.remove(connection, connection);
            throw e;
        }

        if (!bound) {
            // A failed bind leaves nothing recorded, so unbindTracked later treats the connection
            // as untracked.
            boundConnections.remove(connection, connection);
        }
        return bound;
    }
}
