/*
 * Holds one static, process-wide transport client that EsTransportClient reads on every call; it
 * stays null until setClient runs.
 */
package com.torrorex.es.client;

import org.elasticsearch.client.transport.TransportClient;

/**
 * ES客户端保存
 */
public class TransportClientInstanceHolder {

    private static TransportClient client = null;

    public static TransportClient getClient() {
        return client;
    }

    public static void setClient(TransportClient client) {
        TransportClientInstanceHolder.client = client;
    }
}
