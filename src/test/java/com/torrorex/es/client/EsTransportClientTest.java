/*
 * Runs integration tests of EsTransportClient against a live local server. Before any test, the
 * setup connects, registers the client in the shared holder, and indexes three documents: two into
 * test_books and one into test_films. Each test counts hits parsed from the returned JSON or
 * checks the changes in the shared totals.
 */
package com.torrorex.es.client;

import static org.junit.Assert.*;

import com.google.gson.JsonParser;
import com.torrorex.es.EsStat;
import com.torrorex.es.RestFulResult;

import java.io.IOException;

import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.support.WriteRequest.RefreshPolicy;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.index.IndexNotFoundException;
import org.junit.BeforeClass;
import org.junit.Test;

public class EsTransportClientTest {

    /**
     * The match-all body; the test that records calls also uses its length in the byte check.
     */
    private static final String ALL = "{\"query\":{\"match_all\":{}}}";
    private static TransportClient client;
    private final EsTransportClient es = new EsTransportClient();

    @BeforeClass
    public static void indexDocuments() throws Exception {
        client = SearchExample.connect();
        // A search depends on the client registered in the holder, so this must happen before any
        // test runs.
        TransportClientInstanceHolder.setClient(client);
        index("test_books", "book", "1");
        index("test_books", "magazine", "2");
        index("test_films", "film", "3");
    }

    private static void index(String index, String type, String id) {
        // The immediate refresh makes each document searchable at once, so the hit counts hold
        // without waiting.
        client.prepareIndex(index, type, id).setSource("title", id).setRefreshPolicy(RefreshPolicy.IMMEDIATE).get();
    }

    /**
     * Reads hits.total as a plain number from the raw JSON.
     */
    private static int hits(RestFulResult result) {
        return JsonParser.parseString(result.getJsonString()).getAsJsonObject()
                .getAsJsonObject("hits").get("total").getAsInt();
    }

    @Test
    public void isEnableOnlyWithClient() {
        // The holder is shared across tests, so the client is put back below before the test ends.
        TransportClientInstanceHolder.setClient(null);
        assertFalse(es.isEnable());
        TransportClientInstanceHolder.setClient(client);
        assertTrue(es.isEnable());
    }

    @Test
    public void pathNamesIndicesAndSkipsMissing() throws IOException {
        // The missing index is skipped, leaving 2 hits from test_books plus 1 from test_films, for
        // 3.
        assertEquals(3, hits(es.search("missing,test_books,test_films/_search?ignore_unavailable=true", ALL)));
    }

    @Test
    public void typeNarrowsAndEmptyTypeSearchesAll() throws IOException {
        // Only document 1 has type book; an empty type matches all three.
        assertEquals(1, hits(es.search("test_books,test_films", "book", ALL)));
        assertEquals(3, hits(es.search("test_books,test_films", "", ALL)));
    }

    @Test
    public void requestReturnsResponseAndRecordsCall() throws IOException {
        long calls = EsStat.getCalls();
        long requestBytes = EsStat.getRequestBytes();
        RestFulResult result = es.search(new SearchRequest().indices("test_books"), ALL);
        assertTrue(result.isSucceeded());
        assertEquals(200, result.getResponseCode());
        assertEquals(2, hits(result));
        assertEquals(calls + 1, EsStat.getCalls());
        // The request byte total is expected to grow by twice the body's character count.
        assertEquals(requestBytes + ALL.length() * 2, EsStat.getRequestBytes());
    }

    @Test(expected = IOException.class)
    public void malformedBodyThrows() throws IOException {
        // A truncated JSON body is expected to raise IOException.
        es.search("test_books", "", "{\"query\":");
    }

    @Test(expected = IndexNotFoundException.class)
    public void wildcardMatchingNothingFails() throws IOException {
        // A wildcard that matches no index raises IndexNotFoundException rather than returning
        // zero hits.
        es.search("nothing_here*", "", ALL);
    }
}
