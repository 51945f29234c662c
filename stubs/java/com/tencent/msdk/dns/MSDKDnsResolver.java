// Stand-in for Tencent MSDK's HTTP DNS resolver (stubs/, not the vendor's code).
package com.tencent.msdk.dns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Stand-in for Tencent MSDK's HTTP DNS resolver: resolves through the JVM's own resolver. */
public class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();
    private Context context;

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The addresses of the domain joined with ";", e.g. "127.0.0.1"; null when init was never
     * called, the domain is empty or it does not resolve.
     */
    public String getAddrByName(String domain) {
        if (context == null || domain == null || domain.isEmpty()) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (InetAddress a : InetAddress.getAllByName(domain)) {
                sb.append(sb.length() == 0 ? "" : ";").append(a.getHostAddress());
            }
            return sb.toString();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
