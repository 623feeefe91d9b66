package com.firebase.client;

import android.content.Context;

import com.google.firebase.database.Server;

/** Stand-in for the legacy Firebase client: writes into the in-process Server of the stubs. */
public class Firebase {
    private static long lastKey;
    private final String path;

    /** The node at the text after the URL's host, taken as it is (keys may hold spaces). */
    public Firebase(String url) {
        int host = url.indexOf("://") + 3;
        int slash = url.indexOf('/', host);
        path = slash < 0 ? "" : url.substring(slash);
    }

    /** Nothing to set up for the in-process Server. */
    public static void setAndroidContext(Context context) {
    }

    /** A child under a new key; keys sort in the order that they were made. */
    public Firebase push() {
        synchronized (Firebase.class) {
            lastKey = Math.max(lastKey + 1, System.currentTimeMillis());
            return new Firebase("server://" + path + "/" + lastKey);
        }
    }

    /** Puts the bean's properties at this node in place of what was there; null removes it. */
    public void setValue(Object value) {
        Server.write(path, value);
    }
}
