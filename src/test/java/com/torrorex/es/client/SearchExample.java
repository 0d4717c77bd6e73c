/*
 * A command-line search connects a transport client to the local node, registers it in the holder,
 * runs one search from a path and a JSON body, prints the raw JSON and closes the client. The
 * tests reuse connect for their setup.
 */
package com.torrorex.es.client;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.InetSocketTransportAddress;
import org.elasticsearch.transport.client.PreBuiltTransportClient;

/**
 * Searches the running server: args are a REST style path and a JSON body.
 */
public class SearchExample {

    /**
     * Connects with default settings to the transport port on localhost.
     */
    static TransportClient connect() throws UnknownHostException {
        return new PreBuiltTransportClient(Settings.EMPTY)
                .addTransportAddress(new InetSocketTransportAddress(InetAddress.getByName("localhost"), 9300));
    }

    public static void main(String[] args) throws Exception {
        TransportClient client = connect();
        TransportClientInstanceHolder.setClient(client);
        // args[0] is the path and args[1] the body; with fewer than two arguments this throws
        // before any search runs.
        System.out.println(new EsTransportClient().search(args[0], args[1]).getJsonString());
        client.close();
    }
}
