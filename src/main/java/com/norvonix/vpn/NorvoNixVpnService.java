/*
 * Runs a sing-box tunnel through libbox as an Android VPN service, driven by CONNECT and
 * DISCONNECT intents. A connect starts the foreground notification, broadcasts "connecting", opens
 * a fresh heartbeat session, starts or reuses the command server, validates the config and then
 * starts or reloads it, and later attaches a traffic-monitor client with bounded retries. A
 * disconnect, a revoke or a destroy sends a final heartbeat, tears down the tunnel and the server,
 * and swaps in a throwaway VPN interface. It then polls on the main-thread handler until Android
 * drops the VPN transport and the heartbeat job finishes, or a time limit passes, before it
 * broadcasts the final state and stops. Static fields (instance, state, setupDone) share state
 * across the process, while running and stopping gate re-entry.
 */
package com.norvonix.vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import io.nekohasekai.libbox.CommandClient;
import io.nekohasekai.libbox.CommandClientOptions;
import io.nekohasekai.libbox.CommandServer;
import io.nekohasekai.libbox.Libbox;
import io.nekohasekai.libbox.OverrideOptions;
import io.nekohasekai.libbox.RoutePrefixIterator;
import io.nekohasekai.libbox.SetupOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringUtils;
import unnamed.RouteAdder;
import unnamed.VpnPlatformBridge;
import unnamed.StateCallback;
import unnamed.ClassReferences;
import unnamed.ScopeFactory;
import unnamed.LaunchBlock;
import unnamed.BuilderExtensions;
import unnamed.CoroutineErrors;
import unnamed.HeartbeatJob;
import unnamed.ForegroundCompat;
import unnamed.RetryRunnable;
import unnamed.CappedList;
import unnamed.SessionReporter;
import unnamed.ServiceRunnable;
import unnamed.FailureRunnable;
import unnamed.DisconnectPoll;
import unnamed.Job;
import unnamed.FailurePoll;
import unnamed.CoroutineBuildersKt;
import unnamed.ContextFactory;
import unnamed.NotificationExtras;
import unnamed.CommandHandler;
import unnamed.AppDispatchers;
import unnamed.DefaultDispatcher;
import unnamed.RouteState;
import unnamed.AppScope;
import unnamed.ErrorHandler;
import unnamed.AuthDispatcher;
import unnamed.ResultFailure;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResultKt;

public final class NorvoNixVpnService extends VpnService {

    private static final String TAG = "NorvoNixVPN";

    /**
     * onStartCommand matches the intent action against this string and ACTION_DISCONNECT exactly,
     * and ignores any other action.
     */
    private static final String ACTION_CONNECT =
            "com.norvonix.vpn.CONNECT";

    private static final String ACTION_DISCONNECT =
            "com.norvonix.vpn.DISCONNECT";

    /**
     * Sent only to this app's own package (see broadcastState), with EXTRA_STATE always present
     * and EXTRA_ERROR only when an error text exists.
     */
    private static final String ACTION_STATE_CHANGED =
            "com.norvonix.vpn.STATE_CHANGED";

    /**
     * Holds the full sing-box JSON; a connect intent without it fails with "Missing sing-box
     * config".
     */
    private static final String EXTRA_CONFIG_CONTENT =
            "config_content";

    private static final String EXTRA_SELECTED_ROUTE_TAG =
            "selected_route_tag";

    private static final String EXTRA_SELECTED_ROUTE_NAME =
            "selected_route_name";

    private static final String EXTRA_NODE_ID =
            "node_id";

    private static final String EXTRA_STATE =
            "state";

    private static final String EXTRA_ERROR =
            "error";

    /**
     * The STATE_* values are what broadcastState stores in the static state field and sends out,
     * and buildNotification tells "connected" apart from every other value.
     */
    private static final String STATE_DISCONNECTED =
            "disconnected";

    private static final String STATE_CONNECTING =
            "connecting";

    private static final String STATE_CONNECTED =
            "connected";

    private static final String STATE_DISCONNECTING =
            "disconnecting";

    private static final String STATE_FAILED =
            "failed";

    /**
     * Used both to create the channel and to build every notification; because it is non-empty,
     * buildNotification always clears the sound, lights and vibration.
     */
    private static final String CHANNEL_ID =
            "unlimited_links_vpn_connection";

    /**
     * Shared by startForeground on the pre-API-34 path and by showNotification's notify, so the
     * later notify replaces that notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID =
            1001;

    /**
     * Caps the traffic-monitor attempts: counting from 0, failures at attempts 0 to 3 schedule
     * retries 1 to 4, and a failure at attempt 4 gives nextAttempt 5, which ends the retries.
     */
    private static final int MAX_TRAFFIC_CONNECT_ATTEMPTS =
            5;

    /**
     * Serves twice: as the delay before the post-start runnable in startSingBox and as the gap
     * between traffic-monitor retries.
     */
    private static final long TRAFFIC_CONNECT_RETRY_DELAY_MS =
            500L;

    /**
     * Poll step used only while the VPN transport is gone but the final heartbeat job is still
     * running inside its grace window.
     */
    private static final long CLOSE_WAIT_STEP_MS =
            100L;

    /**
     * Limit measured from the start of stopTunnel; at 150 ms steps that allows roughly 100 polls
     * before cleanup is forced while Android still reports a VPN network.
     */
    private static final long DISCONNECT_MAX_WAIT_MS =
            15000L;

    /**
     * Same limit as for disconnects, but for the failure path started from startSingBox's catch
     * block.
     */
    private static final long FAILED_CLEANUP_MAX_WAIT_MS =
            15000L;

    /**
     * Poll step used while Android still reports the VPN transport, and the delay before the
     * follow-up runnable once cleanup is forced.
     */
    private static final long HEARTBEAT_WAIT_STEP_MS =
            150L;

    /**
     * Counted from the same start time as the transport wait. If the transport takes 400 ms to go,
     * the heartbeat can hold cleanup for at most about 1100 ms more; if it takes 2 s, the
     * heartbeat is not waited for at all.
     */
    private static final long HEARTBEAT_GRACE_MS =
            1500L;

    /**
     * stopHeartbeat cuts the final error to this many characters, so a 300-character exception
     * message is sent as its first 120.
     */
    private static final int MAX_RUNTIME_ERROR_LENGTH =
            120;

    /**
     * Set in onCreate and cleared in onDestroy only when it still points at this object, so an
     * older instance being destroyed never wipes a newer one.
     */
    public static volatile NorvoNixVpnService instance;

    /**
     * Volatile so that the unsynchronized first check in setupLibbox sees a write made inside the
     * lock, which makes Libbox.setup run once per process.
     */
    public static volatile boolean setupDone = false;

    /**
     * Cleared together with instance in onDestroy.
     */
    public static volatile Network defaultNetwork = null;

    /**
     * Last state passed to broadcastState; buildNotification reads it to pick the notification
     * text.
     */
    public static volatile String state =
            STATE_DISCONNECTED;

    /**
     * Every retry and poll in this class is posted here, so they run on the main thread one at a
     * time, between lifecycle callbacks.
     */
    public final Handler handler =
            new Handler(Looper.getMainLooper());

    /**
     * Gates the traffic monitor: connectTrafficMonitor and its retries do nothing while this is
     * false, and closeLocalTunnel clears it first.
     */
    public boolean running = false;
    /**
     * Re-entry guard for stopTunnel; it is cleared only when finalizeDisconnect or
     * cleanupFailedConnection reaches its final broadcast.
     */
    public boolean stopping = false;

    /**
     * Taken from the connect intent and shown in the notification text when it is not blank.
     */
    public String selectedRouteName;
    /**
     * Cleared at the start of connect, at stop and at the end of failed-connection cleanup.
     */
    public String lastError;

    public ParcelFileDescriptor tunInterface;
    /**
     * Kept across reconnects so that startSingBox reloads the same server; only closeLocalTunnel
     * closes it and sets it to null.
     */
    public CommandServer commandServer;
    /**
     * Non-null only after a successful connect(), so connectTrafficMonitor treats it as "already
     * connected" and a failed attempt leaves it null for the next retry.
     */
    public CommandClient trafficClient;
    /**
     * Created by prepareSession and set to null by stopHeartbeat before that session's final
     * report is launched.
     */
    public SessionReporter vpnSession;
    /**
     * Final-heartbeat job from the latest stopHeartbeat that launched one; both cleanup paths wait
     * on its completion within HEARTBEAT_GRACE_MS.
     */
    public HeartbeatJob heartbeatJob;

    /**
     * Shared with each SessionReporter and used for the coroutine launched in onDestroy.
     */
    public final AppScope scope;

    /**
     * Builds the coroutine scope from an ErrorHandler combined with the default dispatcher, so
     * work launched in it runs off the main thread.
     */
    public NorvoNixVpnService() {
        ErrorHandler errorHandler = new ErrorHandler(null);
        AuthDispatcher dispatcher = AppDispatchers.dispatcher;
        scope =
                ScopeFactory.create(
                        ContextFactory.combine(
                                errorHandler,
                                DefaultDispatcher.dispatcher
                        )
                );
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Published before setupLibbox so that other code can reach the service as soon as it
        // exists.
        instance = this;
        setupLibbox();
    }

    /**
     * Double-checked locking: the outer check skips the lock once setup is done, and the inner
     * check stops a second thread that waited on the lock from calling Libbox.setup again.
     */
    private void setupLibbox() {
        if (setupDone) return;

        synchronized (NorvoNixVpnService.class) {
            if (setupDone) return;

            SetupOptions options = new SetupOptions();
            options.setBasePath(getFilesDir().getAbsolutePath());
            // libbox keeps its working files in filesDir/sing-box, next to a base path of filesDir
            // itself; mkdirs returning false because the directory already exists is harmless.
            File workingDir = new File(getFilesDir(), "sing-box");
            workingDir.mkdirs();
            options.setWorkingPath(workingDir.getAbsolutePath());
            options.setTempPath(getCacheDir().getAbsolutePath());
            options.setFixAndroidStack(true);
            options.setDebug(false);
            options.setLogMaxLines(300L);
            options.setCrashReportSource("NorvoNixVPNAndroid");
            Libbox.setup(options);
            setupDone = true;
        }
    }

    /**
     * Every branch returns START_NOT_STICKY, so Android does not restart the service with a null
     * intent after killing it; a null intent or an unknown action does nothing.
     */
    @Override
    public final int onStartCommand(
            Intent intent,
            int flags,
            int startId
    ) {
        String action = intent != null ? intent.getAction() : null;

        if (ACTION_DISCONNECT.equals(action)) {
            stopTunnel();
            return START_NOT_STICKY;
        }

        if (ACTION_CONNECT.equals(action)) {
            startSingBox(intent);
            return START_NOT_STICKY;
        }

        return START_NOT_STICKY;
    }

    @Override
    public final void onRevoke() {
        // Android has revoked the VPN permission, so the same teardown runs as for a user
        // disconnect before the base class handles the revoke.
        stopTunnel();
        super.onRevoke();
    }

    @Override
    public final void onDestroy() {
        // Only the current instance clears the shared statics (see the instance field).
        if (instance == this) {
            instance = null;
            defaultNetwork = null;
        }

        // Teardown runs only if a tunnel may still be up; if a disconnect is already under way,
        // the stopping flag makes this call return at once.
        if (running || isVpnNetworkActive()) {
            stopTunnel();
        }

        // Launches a coroutine in this service's scope that is given the current heartbeatJob,
        // before super.onDestroy runs.
        CoroutineBuildersKt.launch(
                scope,
                null,
                new LaunchBlock(
                        this,
                        heartbeatJob,
                        null,
                        17
                ),
                3
        );

        super.onDestroy();
    }

    /**
     * Returns true only when the system's active network carries VPN transport. A null network,
     * missing capabilities or any thrown error yields false, which the cleanup polls take as
     * "transport released".
     */
    public final boolean isVpnNetworkActive() {
        try {
            ConnectivityManager connectivityManager =
                    getSystemService(ConnectivityManager.class);

            Network activeNetwork =
                    connectivityManager.getActiveNetwork();

            if (activeNetwork == null) {
                return false;
            }

            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(
                            activeNetwork
                    );

            return capabilities != null
                    && capabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_VPN
            );
        } catch (Throwable error) {
            Log.w(
                    TAG,
                    "Could not read active network error=" +
                            ClassReferences.of(error.getClass()).name()
            );
            return false;
        }
    }

    private void startSingBox(Intent intent) {
        // The foreground notification starts before anything that can throw, so both the success
        // and failure paths can later call stopForeground on it.
        initRuntimeNotification();

        Log.i(TAG, "startSingBox");

        lastError = null;
        // Listeners see "connecting" before any validation, so a missing config still goes
        // connecting, then failed.
        broadcastState(STATE_CONNECTING, null);

        try {
            String configContent =
                    intent.getStringExtra(EXTRA_CONFIG_CONTENT);

            if (configContent == null) {
                throw new IllegalArgumentException(
                        "Missing sing-box config"
                );
            }

            selectedRouteName =
                    intent.getStringExtra(EXTRA_SELECTED_ROUTE_NAME);

            // Shown only after selectedRouteName is set, so the text can read "Connecting through
            // <route>".
            showNotification();

            intent.getStringExtra(EXTRA_SELECTED_ROUTE_TAG);
            intent.getStringExtra(EXTRA_NODE_ID);

            String nodeId =
                    intent.getStringExtra(EXTRA_NODE_ID);

            // Ends any earlier heartbeat session before a new one is created for this connection.
            prepareSession(nodeId);

            // An already running command server is reused for reconnects.
            CommandServer server = commandServer;

            // First connect creates and starts the server with this service's handler and platform
            // bridge; later connects skip this and reload the existing server.
            if (server == null) {
                server = Libbox.newCommandServer(
                        new CommandHandler(this),
                        new VpnPlatformBridge(
                                this,
                                false
                        )
                );

                server.start();

                commandServer = server;
            }

            // Validation comes before startOrReloadService, so an invalid config throws into the
            // catch block without reloading the running service; summarizeConfig only logs and
            // never throws.
            Libbox.checkConfig(configContent);
            summarizeConfig(configContent);

            OverrideOptions overrideOptions =
                    new OverrideOptions();

            server.startOrReloadService(
                    configContent,
                    overrideOptions
            );

            // After 500 ms a ServiceRunnable with code 2 runs on the main thread.
            handler.postDelayed(
                    new ServiceRunnable(this, 2),
                    TRAFFIC_CONNECT_RETRY_DELAY_MS
            );

        } catch (Throwable error) {
            Log.e(
                    TAG,
                    "Failed to start VPN error=" +
                            ClassReferences.of(error.getClass()).name()
            );

            // A null exception message becomes "Could not connect", so the failed broadcast always
            // carries some text.
            String message = error.getMessage();

            if (message == null) {
                message = "Could not connect";
            }

            // Order matters: the heartbeat is ended with the failed state first, then the tunnel
            // and server are closed without resetNetwork or closeService, and only then does
            // polling start from the current time.
            stopHeartbeat(STATE_FAILED, message);
            closeLocalTunnel(false);
            cleanupFailedConnection(
                    message,
                    System.currentTimeMillis()
            );
        }
    }

    /**
     * Attaches a libbox command client once, with command code 4 and the given status interval.
     * Failures retry via RetryRunnable every 500 ms until MAX_TRAFFIC_CONNECT_ATTEMPTS is reached,
     * and then a ServiceRunnable with code 0 is posted; nothing is scheduled once running is
     * false.
     */
    public final void connectTrafficMonitor(int attempt) {
        if (!running) {
            return;
        }

        if (trafficClient != null) {
            return;
        }

        try {
            CommandClientOptions options =
                    new CommandClientOptions();

            options.addCommand(
                    4
            );
            options.setStatusInterval(
                    1_000_000_000L
            );

            CommandClient client =
                    Libbox.newCommandClient(
                            new CommandHandler(this),
                            options
                    );

            client.connect();
            // Stored only after connect() succeeds, so a throwing connect leaves trafficClient
            // null and a later retry can try again.
            trafficClient = client;

            Log.i(
                    TAG,
                    "traffic monitor connected"
            );
        } catch (Throwable error) {
            int nextAttempt = attempt + 1;
            Log.w(
                    TAG,
                    "traffic monitor connection failed attempt=" +
                            nextAttempt +
                            " error=" +
                            ClassReferences.of(error.getClass()).name()
            );
            if (nextAttempt < MAX_TRAFFIC_CONNECT_ATTEMPTS) {
                // The tunnel can close during the 500 ms delay, so running is checked both here
                // and at the start of the retried call.
                if (running) {
                    handler.postDelayed(
                            new RetryRunnable(nextAttempt, 1, this),
                            TRAFFIC_CONNECT_RETRY_DELAY_MS
                    );
                }
                return;
            }
            if (running) {
                handler.post(
                        new ServiceRunnable(
                                this,
                                0
                        )
                );
            }
        }
    }

    /**
     * Teardown order: broadcast "disconnecting", send the final heartbeat, close the client, the
     * server and the tun, replace the VPN interface, then poll from now until Android confirms the
     * VPN is gone.
     */
    public final void stopTunnel() {
        if (stopping) {
            return;
        }

        stopping = true;

        lastError = null;
        Log.i(TAG, "stopTunnel");
        broadcastState(STATE_DISCONNECTING, null);
        stopHeartbeat(STATE_DISCONNECTED, null);
        closeLocalTunnel(true);
        replaceVpnInterface();

        finalizeDisconnect(System.currentTimeMillis());
    }

    public final void replaceVpnInterface() {
        long started = System.currentTimeMillis();

        Object grouped;
        try {
            ParcelFileDescriptor temporary =
                    new VpnService.Builder()
                            .setSession(
                                    "Unlimited Links - Disconnecting"
                            )
                            .setMtu(
                                    1_280
                            )
                            .addAddress(
                                    "10.255.255.1",
                                    32
                            )
                            .establish();

            if (temporary != null) {
                temporary.close();
                grouped = Unit.INSTANCE;
            } else {
                grouped = null;
            }
        } catch (Throwable error) {
            grouped = new ResultFailure(
                    error
            );
        }
        Throwable error =
                ResultKt.exceptionOrNull(grouped);
        if (error != null) {
            Log.w(TAG, "Could not replace VPN interface during disconnect error=" + ClassReferences.of(error.getClass()).name());
        }
        Log.i(
                TAG,
                "replacement VPN interface closed in " +
                        (System.currentTimeMillis() - started) +
                        "ms"
        );
    }

    /**
     * Polls until Android drops the VPN transport. While it is active the check repeats every 150
     * ms, passing along the original start time; after 15 s cleanup is forced, the service is
     * stopped and a ServiceRunnable with code 1 follows, and this path returns without
     * broadcasting or clearing stopping.
     */
    public final void finalizeDisconnect(long started) {
        if (isVpnNetworkActive()) {
            if (System.currentTimeMillis() - started >
                    DISCONNECT_MAX_WAIT_MS) {
                Log.w(TAG, "disconnect is still being released by Android; continuing cleanup");
                closeLocalTunnel(true);
                stopSelf();
                handler.postDelayed(new ServiceRunnable(this, 1), HEARTBEAT_WAIT_STEP_MS);
                return;
            }
            handler.postDelayed(new DisconnectPoll(this, started, 1), HEARTBEAT_WAIT_STEP_MS);
            return;
        }

        HeartbeatJob currentHeartbeat = heartbeatJob;

        // Once the transport is gone, waits in 100 ms steps for the final heartbeat job, but only
        // until HEARTBEAT_GRACE_MS after the start time.
        if (
                currentHeartbeat != null &&
                        !currentHeartbeat.isCompleted() &&
                        System.currentTimeMillis() -
                                started <
                                HEARTBEAT_GRACE_MS
        ) {
            handler.postDelayed(
                    new DisconnectPoll(
                            this,
                            started,
                            0
                    ),
                    CLOSE_WAIT_STEP_MS
            );

            return;
        }

        Log.i(TAG, "disconnected confirmed");

        broadcastState(
                STATE_DISCONNECTED,
                null
        );
        // Cleared only here, after the final broadcast, so a stop request arriving during the
        // polling is ignored.
        stopping = false;

        stopForeground(
                STOP_FOREGROUND_REMOVE
        );

        stopSelf();
    }

    /**
     * Mirrors finalizeDisconnect for a failed connect, with the same 150 ms transport polling, 15
     * s forced cleanup and 100 ms heartbeat grace polling. The message rides along on every
     * repost, and at the end it is broadcast with STATE_FAILED.
     */
    public final void cleanupFailedConnection(
            String message,
            long started
    ) {
        if (isVpnNetworkActive()) {
            if (System.currentTimeMillis() -
                    started >
                    FAILED_CLEANUP_MAX_WAIT_MS) {

                Log.w(
                        TAG,
                        "failed connection is still being released by " +
                                "Android; continuing cleanup"
                );

                closeLocalTunnel(true);
                stopSelf();

                handler.postDelayed(
                        new FailureRunnable(
                                this,
                                message,
                                1
                        ),
                        HEARTBEAT_WAIT_STEP_MS
                );

                return;
            }

            handler.postDelayed(
                    new FailurePoll(
                            this,
                            started,
                            message,
                            1
                    ),
                    HEARTBEAT_WAIT_STEP_MS
            );

            return;
        }

        HeartbeatJob currentHeartbeat =
                heartbeatJob;

        if (
                currentHeartbeat != null &&
                        !currentHeartbeat.isCompleted() &&
                        System.currentTimeMillis() -
                                started <
                                HEARTBEAT_GRACE_MS
        ) {
            handler.postDelayed(
                    new FailurePoll(
                            this,
                            started,
                            message,
                            0
                    ),
                    CLOSE_WAIT_STEP_MS
            );

            return;
        }

        Log.i(
                TAG,
                "failed connection cleaned up"
        );

        // lastError is cleared before the broadcast; the failure text travels only in the
        // broadcast extra.
        lastError = null;
        broadcastState(
                STATE_FAILED,
                message
        );
        stopping = false;

        stopForeground(
                STOP_FOREGROUND_REMOVE
        );

        stopSelf();
    }

    /**
     * running is cleared first so that pending traffic-monitor retries stop. With stopService
     * true, each of resetNetwork, tun close, closeService and server close is attempted even if an
     * earlier step threw, and failures are only logged. With false, only the tun and the server
     * are closed and any errors are dropped.
     */
    public final void closeLocalTunnel(boolean stopService) {
        Log.i(TAG, "closeLocalTunnel requestServiceStop=" + stopService);
        running = false;

        CommandClient client = trafficClient;
        // Detached before disconnect is called, so the field is null even when disconnect throws.
        trafficClient = null;

        Object disconnectResult;
        if (client != null) {
            try {
                client.disconnect();
                disconnectResult = Unit.INSTANCE;
            } catch (Throwable failure) {
                disconnectResult = new ResultFailure(failure);
            }
        } else {
            disconnectResult = null;
        }
        Throwable disconnectError = ResultKt.exceptionOrNull(disconnectResult);
        if (disconnectError != null) {
            Log.w(TAG, "Could not disconnect traffic monitor error=" + ClassReferences.of(disconnectError.getClass()).name());
        }

        if (stopService) {
            CommandServer server =
                    commandServer;

            // Set to null before the server is used, so a nested call here or in startSingBox sees
            // no server and cannot reuse one being torn down.
            commandServer = null;

            long started =
                    System.currentTimeMillis();

            Object grouped;
            if (server != null) {
                try {
                    server.resetNetwork();
                    grouped = Unit.INSTANCE;
                } catch (Throwable failure) {
                    grouped = new ResultFailure(failure);
                }
            } else {
                grouped = null;
            }
            Throwable error = ResultKt.exceptionOrNull(grouped);
            if (error != null) {
                Log.w(TAG, "Could not reset sing-box network error=" + ClassReferences.of(error.getClass()).name());
            }
            Log.i(
                    TAG,
                    "resetNetwork completed in " +
                            (System.currentTimeMillis() -
                                    started) +
                            "ms"
            );

            // Closing the tun descriptor is best-effort; the field is set to null whether or not
            // close threw.
            try {
                ParcelFileDescriptor fd =
                        tunInterface;

                if (fd != null) {
                    fd.close();
                }
            } catch (Throwable ignored) {
            }

            tunInterface = null;

            started =
                    System.currentTimeMillis();

            if (server != null) {
                try {
                    server.closeService();
                    grouped = Unit.INSTANCE;
                } catch (Throwable failure) {
                    grouped = new ResultFailure(failure);
                }
            } else {
                grouped = null;
            }
            error = ResultKt.exceptionOrNull(grouped);
            if (error != null) {
                Log.w(TAG, "Could not close sing-box service error=" + ClassReferences.of(error.getClass()).name());
            }
            Log.i(
                    TAG,
                    "closeService completed in " +
                            (System.currentTimeMillis() -
                                    started) +
                            "ms"
            );

            if (server != null) {
                try {
                    server.close();
                    grouped = Unit.INSTANCE;
                } catch (Throwable failure) {
                    grouped = new ResultFailure(failure);
                }
            } else {
                grouped = null;
            }
            error = ResultKt.exceptionOrNull(grouped);
            if (error != null) {
                Log.w(TAG, "Could not close command server error=" + ClassReferences.of(error.getClass()).name());
            }

            return;
        }

        try {
            ParcelFileDescriptor fd = tunInterface;
            if (fd != null) {
                fd.close();
            }
        } catch (Throwable ignored) {
        }
        tunInterface = null;

        try {
            CommandServer server = commandServer;
            if (server != null) {
                server.close();
            }
        } catch (Throwable ignored) {
        }
        commandServer = null;
    }

    public final void broadcastState(
            String newState,
            String error
    ) {
        // The static state is updated before the broadcast, so a receiver that reads state sees
        // the new value.
        state = newState;

        Intent intent =
                new Intent(
                        ACTION_STATE_CHANGED
                );

        // Restricting the intent to this package keeps the state broadcast within the app.
        intent.setPackage(
                getPackageName()
        );
        intent.putExtra(
                EXTRA_STATE,
                newState
        );

        if (error != null) {
            intent.putExtra(
                    EXTRA_ERROR,
                    error
            );
        }

        sendBroadcast(
                intent
        );
    }

    public final void prepareSession(
            String nodeId
    ) {
        // Any session still active is ended with "disconnected" before a new one replaces it.
        stopHeartbeat(STATE_DISCONNECTED, null);

        Context appContext =
                getApplicationContext()
                        .getApplicationContext();

        SharedPreferences preferences =
                appContext.getSharedPreferences(
                        "unlimited_links_device",
                        Context.MODE_PRIVATE
                );

        // The device id persists across connections in private preferences; a missing or blank
        // value is replaced with a random UUID and saved with apply, which writes in the
        // background.
        String deviceId =
                preferences.getString(
                        "device_id",
                        null
                );

        if (
                deviceId == null ||
                        StringUtils.isBlank(deviceId)
        ) {
            deviceId =
                    UUID.randomUUID().toString();

            preferences
                    .edit()
                    .putString(
                            "device_id",
                            deviceId
                    )
                    .apply();
        }

        // Each connection gets a new lowercase random session id, while the device id stays the
        // same for the install.
        vpnSession =
                new SessionReporter(
                        getApplicationContext(),
                        scope,
                        UUID.randomUUID()
                                .toString()
                                .toLowerCase(
                                        Locale.ROOT
                                ),
                        deviceId,
                        nodeId,
                        new StateCallback(
                                4,
                                this
                        )
                );

        // Logs only whether a non-blank node id was supplied, never the id itself.
        Log.i(
                TAG,
                "VPN session prepared nodeConfigured=" +
                        (nodeId != null &&
                                !StringUtils.isBlank(
                                        nodeId
                                ))
        );
    }

    /**
     * Detaches the session first, so a second call returns at once. If the session is not already
     * stopped, it is marked stopped and inactive, its periodic job is cancelled, and a final
     * report with this state and the truncated error is launched in the session's scope;
     * heartbeatJob keeps its old value when no new job is launched.
     */
    public final void stopHeartbeat(
            String finalHeartbeatState,
            String finalHeartbeatError
    ) {
        SessionReporter currentSession =
                vpnSession;

        if (currentSession == null) {
            return;
        }

        vpnSession = null;

        String normalizedError = null;

        if (finalHeartbeatError != null) {
            normalizedError = StringUtils.take(MAX_RUNTIME_ERROR_LENGTH, finalHeartbeatError);
        }

        HeartbeatJob local = null;

        if (!currentSession.stopped) {
            currentSession.stopped = true;
            currentSession.active = false;

            Job job = currentSession.session;

            if (job != null) {
                job.cancel(null);
            }

            currentSession.session = null;

            local = CoroutineBuildersKt.launch(
                    currentSession.scope,
                    null,
                    new LaunchBlock(
                            currentSession,
                            finalHeartbeatState,
                            normalizedError,
                            null,
                            18
                    ),
                    3
            );

            Log.i(
                    TAG,
                    "VPN heartbeat stopped finalStatus=" +
                            finalHeartbeatState
            );
        }

        heartbeatJob = local != null ? local : heartbeatJob;
    }

    public final void showNotification() {
        // On API 33+ without notification permission the update is skipped silently; the
        // foreground notification from initRuntimeNotification stays as it was.
        if (
                Build.VERSION.SDK_INT >= 33 &&
                        checkSelfPermission(
                                android.Manifest.permission.POST_NOTIFICATIONS
                        ) != PackageManager.PERMISSION_GRANTED
        ) {
            return;
        }

        NotificationManager notificationManager =
                getSystemService(
                        NotificationManager.class
                );

        notificationManager.notify(
                NOTIFICATION_ID,
                buildNotification()
        );
    }

    /**
     * Creates the low-importance channel without a badge (creating it again with the same id is
     * harmless) and puts the service in the foreground. API 34+ goes through ForegroundCompat, and
     * older versions use NOTIFICATION_ID directly.
     */
    private void initRuntimeNotification() {
        NotificationManager notificationManager =
                getSystemService(NotificationManager.class);
        NotificationChannel channel =
                new NotificationChannel(
                        CHANNEL_ID,
                        "VPN connection",
                        NotificationManager.IMPORTANCE_LOW
                );
        channel.setDescription(
                "Shows while Unlimited Links VPN is connected"
        );
        channel.setShowBadge(false);
        notificationManager.createNotificationChannel(channel);

        Notification notification =
                buildNotification();

        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundCompat.startForeground(
                    this,
                    notification
            );
        } else {
            startForeground(
                    NOTIFICATION_ID,
                    notification
            );
        }
    }

    public final Notification buildNotification() {
        // Tapping the notification opens MainActivity; FLAG_IMMUTABLE is required for
        // PendingIntents on recent Android versions.
        PendingIntent openAppIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        new Intent(
                                this,
                                com.norvonix.vpn.MainActivity.class
                        ),
                        PendingIntent.FLAG_IMMUTABLE |
                                PendingIntent.FLAG_UPDATE_CURRENT
                );

        // A null or blank route name counts as none, so the text never reads "through " followed
        // by nothing.
        String routeLabel =
                selectedRouteName == null ||
                        StringUtils.isBlank(
                                selectedRouteName
                        )
                        ? null
                        : selectedRouteName;

        String contentText;

        // state "connected" with route "Route A" gives "Connected through Route A"; state
        // "connected" with no route gives "VPN is connected"; any other state with the route gives
        // "Connecting through Route A"; otherwise "VPN is connecting".
        if (STATE_CONNECTED.equals(state) && routeLabel != null) {
            contentText =
                    "Connected through " +
                            routeLabel;
        } else if (STATE_CONNECTED.equals(state)) {
            contentText =
                    "VPN is connected";
        } else if (routeLabel != null) {
            contentText =
                    "Connecting through " +
                            routeLabel;
        } else {
            contentText =
                    "VPN is connecting";
        }

        // Actions, persons and invisible actions are never added, so these lists stay empty.
        ArrayList<Object> actions = new ArrayList<>();
        ArrayList<Object> persons = new ArrayList<>();
        ArrayList<Object> invisibleActions = new ArrayList<>();

        // Text longer than 5120 characters is cut to that length; the fixed title is far shorter,
        // so it passes unchanged.
        CharSequence title =
                "Unlimited Links VPN".length() > 5_120
                        ? "Unlimited Links VPN".subSequence(
                        0,
                        5_120
                )
                        : "Unlimited Links VPN";

        CharSequence text =
                contentText.length() > 5_120
                        ? contentText.subSequence(
                        0,
                        5_120
                )
                        : contentText;

        // This blank Notification only supplies default field values (timestamp, icon, flags, no
        // sound) that are copied into the builder below.
        Notification n = new Notification();
        n.when = System.currentTimeMillis();
        n.audioStreamType = -1;
        ArrayList<String> people = new ArrayList<>();

        n.icon = R.drawable.ic_power;

        CharSequence subtext = null;
        boolean showWhen = true;
        boolean localOnly = false;

        // Ongoing keeps the user from swiping it away while the VPN is up; only-alert-once keeps
        // later updates from alerting again.
        n.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE;

        Bundle extras = new Bundle();

        Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
                .setWhen(n.when)
                .setSmallIcon(n.icon, n.iconLevel)
                .setContent(n.contentView)
                .setTicker(n.tickerText, null)
                .setVibrate(n.vibrate)
                .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(n.defaults)
                .setContentTitle(title)
                .setContentText(text)
                .setContentInfo(null)
                .setContentIntent(openAppIntent)
                .setDeleteIntent(n.deleteIntent)
                .setFullScreenIntent(null, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setNumber(0)
                .setProgress(0, 0, false);

        builder.setLargeIcon((Icon) null);
        builder.setSubText(subtext).setUsesChronometer(false).setPriority(Notification.PRIORITY_DEFAULT);

        Iterator<Object> actionIterator = actions.iterator();
        if (actionIterator.hasNext()) {
            actionIterator.next();
            CoroutineErrors.fail();
            return null;
        }

        builder.setShowWhen(showWhen);
        builder.setLocalOnly(localOnly);
        builder.setGroup(null);
        builder.setSortKey(null);
        builder.setGroupSummary(false);
        // Marked as a service notification and kept private on the lock screen, so the route name
        // is hidden there.
        builder.setCategory(Notification.CATEGORY_SERVICE);

        builder.setColor(0);
        builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        builder.setPublicVersion(null);
        builder.setSound(n.sound, n.audioAttributes);

        // Below API 28 the people list is rebuilt from the person names followed by the people
        // strings; both start empty, so nothing is added.
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList<Object> personNames = new ArrayList<>(persons.size());
            Iterator<Object> personIterator = persons.iterator();
            if (personIterator.hasNext()) {
                personIterator.next();
                CoroutineErrors.fail();
                return null;
            }
            CappedList mergedPeople = new CappedList(people.size() + personNames.size());
            mergedPeople.addAll(personNames);
            mergedPeople.addAll(people);
            people = new ArrayList<>(mergedPeople);
        }
        if (!people.isEmpty()) {
            for (String person : people) {
                builder.addPerson(person);
            }
        }

        Bundle carExtras;
        // With no invisible actions, carExtras stays null and setExtras(null) is called.
        if (invisibleActions.size() > 0) {
            carExtras = new Bundle();
            Bundle carExtender = carExtras.getBundle("android.car.EXTENSIONS");
            if (carExtender == null) {
                carExtender = new Bundle();
            }
            Bundle carExtenderCopy = new Bundle(carExtender);
            Bundle invisibleActionsBundle = new Bundle();
            if (invisibleActions.size() > 0) {
                Integer.toString(0);
                if (invisibleActions.get(0) == null) {
                    new Bundle();
                    throw new NullPointerException();
                }
                CoroutineErrors.fail();
                return null;
            }
            carExtender.putBundle("invisible_actions", invisibleActionsBundle);
            carExtenderCopy.putBundle("invisible_actions", invisibleActionsBundle);
            carExtras.putBundle("android.car.EXTENSIONS", carExtender);
            extras.putBundle("android.car.EXTENSIONS", carExtenderCopy);
        } else {
            carExtras = null;
        }

        builder.setExtras(carExtras);
        builder.setRemoteInputHistory((CharSequence[]) null);
        builder.setBadgeIconType(0);
        builder.setSettingsText(null);
        builder.setShortcutId(null);
        builder.setTimeoutAfter(0);
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);

        // The channel id is non-empty, so sound, defaults, lights and vibration are always cleared
        // here; on channel-based Android the channel settings take over.
        if (!TextUtils.isEmpty(CHANNEL_ID)) {
            builder.setSound(null)
                    .setDefaults(0)
                    .setLights(0, 0, 0)
                    .setVibrate(null);
        }


        if (Build.VERSION.SDK_INT >= 28) {
            Iterator<Object> personIterator = persons.iterator();
            if (personIterator.hasNext()) {
                personIterator.next();
                CoroutineErrors.fail();
                return null;
            }
        }
        // The NotificationExtras helpers run on API 29+ and the BuilderExtensions helper on API
        // 36+.
        if (Build.VERSION.SDK_INT >= 29) {
            NotificationExtras.applyContextualActions(builder);
            NotificationExtras.applyBubble(builder);
        }
        if (Build.VERSION.SDK_INT >= 36) {
            BuilderExtensions.applyApi36Options(builder);
        }
        Notification notification = builder.build();
        return notification;
    }

    /**
     * Logs the type of every outbound tagged "remote-node" and no other field from it. Invalid
     * JSON, a missing "outbounds" array or a non-object entry is caught and logged as a warning,
     * so the caller never sees an exception.
     */
    public static void summarizeConfig(
            String configContent
    ) {
        Object grouped;
        try {
            JSONObject root =
                    new JSONObject(
                            configContent
                    );

            JSONArray outbounds =
                    root.getJSONArray(
                            "outbounds"
                    );

            for (
                    int index = 0;
                    index < outbounds.length();
                    index++
            ) {
                JSONObject outbound =
                        outbounds.getJSONObject(
                                index
                        );

                // optString returns an empty string for an outbound with no tag, so such entries
                // never match.
                if (
                        Intrinsics.areEqual(
                                outbound.optString(
                                        "tag"
                                ),
                                "remote-node"
                        )
                ) {
                    Log.i(
                            TAG,
                            "config outbound type=" +
                                    outbound.optString(
                                            "type"
                                    ) +
                                    " configured=true"
                    );
                }
            }
            grouped = Unit.INSTANCE;
        } catch (Throwable error) {
            grouped = new ResultFailure(error);
        }
        Throwable error = ResultKt.exceptionOrNull(grouped);
        if (error != null) {
            Log.w(TAG, "Could not summarize sing-box config error=" + ClassReferences.of(error.getClass()).name());
        }
    }

    /**
     * The fallback route is added only if routeState.value is still false after every prefix has
     * gone through RouteAdder, and only when both address and prefix length are given. A null
     * iterator goes straight to that check.
     */
    public static void applyRoutePrefixes(Builder builder, RoutePrefixIterator routePrefixIterator, String address, Integer routeAddOptions) {
        // A new RouteState is made on each call, so routes added in one call cannot suppress the
        // fallback route in a later one.
        RouteState routeState = new RouteState();

        if (routePrefixIterator != null) {
            RouteAdder routeAdder = new RouteAdder(28, builder, routeState);
            while (routePrefixIterator.hasNext()) {
                routeAdder.invoke(routePrefixIterator.next());
            }
        }
        if (!routeState.value && address != null && routeAddOptions != null) {
            builder.addRoute(address, routeAddOptions);
        }
    }
}
