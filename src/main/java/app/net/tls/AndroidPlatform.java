/*
 * Supplies OkHttp's Platform behaviour on Android 10 and later. At construction it builds a list
 * of socket adapters and keeps only those that are available and supported. Each TLS call then
 * hands the socket to the first adapter whose matchesSocket accepts it. Cleartext policy comes
 * from the system NetworkSecurityPolicy, and certificate-chain cleaning prefers the Android
 * cleaner, falling back to the base Platform's cleaner. The Companion's buildIfSupported returns
 * an instance only when the static isSupported flag is true, and null otherwise.
 */
package app.net.tls;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import tls.CertificateChainCleaner;

import adapter.AndroidCertificateChainCleaner;
import adapter.AndroidLog;
import adapter.Android10SocketAdapter;
import adapter.DeferredSocketAdapter;
import adapter.SocketAdapter;
import adapter.StandardSocketAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;

import kotlin.collections.CollectionsKt;

import okhttp3.internal.platform.Platform;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import protocol.Protocol;

public final class AndroidPlatform extends Platform {
    public static final Companion Companion = new Companion(null);
    /**
     * Computed once, when the class loads; besides the other check, it requires SDK 29 (Android
     * 10) or later, so the result cannot change while the process runs.
     */
    public static final boolean isSupported = okhttp3.internal.platform.rm.wf.ct() && Build.VERSION.SDK_INT >= 29;
    /**
     * Fixed after construction. Order matters, because the lookups take the first match: the
     * standard adapter is tried first, then the Android 10 adapter, then the deferred one.
     */
    public final List<SocketAdapter> socketAdapters;


    public AndroidPlatform() {
        SocketAdapter[] socketAdapterArr = new SocketAdapter[3];
        socketAdapterArr[0] = StandardSocketAdapter.Companion.buildIfSupported();
        socketAdapterArr[1] = Android10SocketAdapter.Companion.buildIfSupported();
        // Bound to the Conscrypt package name used by Google Play services.
        socketAdapterArr[2] = new DeferredSocketAdapter("com.google.android.gms.org.conscrypt");
        Iterable listOf = CollectionsKt.listOfNotNull(socketAdapterArr);
        // Keep only the adapters built (null: their platform class is missing) and usable on this device
        ArrayList arrayList = new ArrayList();
        for (Object next : listOf) {
            if (((SocketAdapter) next).isSupported()) {
                arrayList.add(next);
            }
        }
        this.socketAdapters = (List) arrayList;
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String str, List<? extends Protocol> protocols) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        // Linear search for the first adapter whose matchesSocket accepts this socket; it ends
        // with next set to null when none does.
        Iterator<SocketAdapter> it = this.socketAdapters.iterator();
        Object next;
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (((SocketAdapter) next).matchesSocket(sslSocket)) {
                break;
            }
        }
        SocketAdapter adapter = (SocketAdapter) next;
        // When no adapter matches, the socket gets no TLS extensions and the call returns
        // silently.
        if (adapter != null) {
            adapter.configureTlsExtensions(sslSocket, str, protocols);
        }
    }

    @Override // okhttp3.internal.platform.Platform
    public String getSelectedProtocol(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        // Uses the same first-match search as configureTlsExtensions, so both operations use the
        // same adapter for a given socket.
        Iterator<SocketAdapter> it = this.socketAdapters.iterator();
        Object next;
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (((SocketAdapter) next).matchesSocket(sslSocket)) {
                break;
            }
        }
        SocketAdapter adapter = (SocketAdapter) next;
        if (adapter != null) {
            return adapter.getSelectedProtocol(sslSocket);
        }
        // Null here means no adapter matched, so no negotiated protocol is reported.
        return null;
    }

    @Override
    public boolean isCleartextTrafficPermitted(String hostname) {
        Intrinsics.checkNotNullParameter(hostname, "hostname");
        // Defers to the app's network security configuration, which decides per host whether plain
        // HTTP is allowed.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    @Override
    public CertificateChainCleaner buildCertificateChainCleaner(javax.net.ssl.X509TrustManager trustManager) {
        // Null means the Android cleaner could not be built for this trust manager, so the base
        // Platform's cleaner is used instead.
        CertificateChainCleaner cert = AndroidCertificateChainCleaner.Companion.buildIfSupported(trustManager);
        if (cert != null) {
            return cert;
        } else {
            return super.buildCertificateChainCleaner(trustManager);
        }
    }

    @Override
    public void log(String message, int level, Throwable t) {
        Intrinsics.checkNotNullParameter(message, "message");
        // AndroidLog takes the level first, then the message and the optional throwable.
        AndroidLog.log(level, message, t);
    }

    public static final class Companion {

        public Companion() {
        }

        public final boolean isAndroidPlatformSupported() {
            return AndroidPlatform.isSupportedStatic();
        }

        /**
         * Returns null on unsupported devices, so callers must check the result before using it.
         */
        public final Platform buildIfSupported() {
            if (isAndroidPlatformSupported()) {
                return new AndroidPlatform();
            }
            return null;
        }

        /**
         * Marker-parameter constructor that the static Companion field calls with null; it ignores
         * the marker and runs the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final  boolean isSupportedStatic() {
        return isSupported;
    }
}
