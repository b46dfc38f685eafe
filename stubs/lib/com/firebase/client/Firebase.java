// Stand-in for com.firebase.client.Firebase of the legacy Firebase Android client
// (com.firebase:firebase-client-android), whose Realtime Database server cannot be had here.
// Every reference, whatever its URL's host, points into one in-memory tree shared by the whole
// process (see Repo); ".info/connected" always reads true.
package com.firebase.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Firebase extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static long lastPushTime = 0;
    private static final int[] lastRandChars = new int[12];
    private static Context androidContext;

    private final String base;

    public Firebase(String url) {
        this(baseOf(url), split(new ArrayList<String>(), pathOf(url)));
    }

    private Firebase(String base, List<String> path) {
        super(path, 0);
        this.base = base;
    }

    public static void setAndroidContext(Context context) {
        // The context is only stored. Firebase refuses to create references before this call; this
        // stub never checks it.
        androidContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Firebase child(String pathString) {
        // Keys are not validated here, whereas Firebase rejects paths containing '.', '#', '$',
        // '[' or ']'.
        return new Firebase(base, split(new ArrayList<String>(path), pathString));
    }

    /**
     * A new child location whose key sorts after every key pushed before it.
     */
    public Firebase push() {
        return child(nextPushId());
    }

    /**
     * Replaces the data at this location: String, Boolean, numbers, Maps, Lists, or an object
     * whose public getters (and public fields) become its children; null removes it.
     */
    public void setValue(Object value) {
        Repo.set(path, value);
    }

    public Firebase getRoot() {
        return new Firebase(base, new ArrayList<String>());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(base);
        for (String segment : path) {
            sb.append('/').append(segment);
        }
        return sb.toString();
    }

    private static String baseOf(String url) {
        int scheme = url.indexOf("://");
        int slash = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        return slash < 0 ? url : url.substring(0, slash);
    }

    private static String pathOf(String url) {
        int scheme = url.indexOf("://");
        int slash = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        return slash < 0 ? "" : url.substring(slash);
    }

    private static List<String> split(List<String> into, String pathString) {
        for (String segment : pathString.split("/")) {
            if (segment.length() > 0) {
                into.add(segment);
            }
        }
        return into;
    }

    private static synchronized String nextPushId() {
        long now = System.currentTimeMillis();
        if (now < lastPushTime) {
            now = lastPushTime;
        }
        boolean duplicateTime = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now = now / 64;
        }
        if (!duplicateTime) {
            for (int i = 0; i < 12; i++) {
                lastRandChars[i] = random.nextInt(64);
            }
        } else {
            int i;
            for (i = 11; i >= 0 && lastRandChars[i] == 63; i--) {
                lastRandChars[i] = 0;
            }
            if (i >= 0) {
                lastRandChars[i]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            id[8 + i] = PUSH_CHARS.charAt(lastRandChars[i]);
        }
        return new String(id);
    }
}
