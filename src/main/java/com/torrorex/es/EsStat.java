/*
 * Keeps process-wide totals of call count, elapsed milliseconds, and request and response byte
 * sizes in static fields. Every read and write takes the class lock, so concurrent record calls
 * never lose an update and each getter sees a finished total.
 */
package com.torrorex.es;

/**
 * Running totals of the ES calls made, shared by all threads.
 */
public class EsStat {

    private static long calls;
    private static long elapsedMillis;
    private static long requestBytes;
    private static long responseBytes;

    public static synchronized void record(long start, long end, String name, long requestBytes, long responseBytes) {
        calls++;
        // Adds the duration of each call; for example, start 100 and end 250 adds 150
        // milliseconds.
        elapsedMillis += end - start;
        EsStat.requestBytes += requestBytes;
        EsStat.responseBytes += responseBytes;
    }

    public static synchronized long getCalls() {
        return calls;
    }

    public static synchronized long getElapsedMillis() {
        return elapsedMillis;
    }

    public static synchronized long getRequestBytes() {
        return requestBytes;
    }

    public static synchronized long getResponseBytes() {
        return responseBytes;
    }
}
