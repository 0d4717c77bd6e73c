/*
 * Runs Elasticsearch searches through the transport client stored in TransportClientInstanceHolder
 * and wraps the raw response in a RestFulResult. The path-based and index/type overloads turn
 * their strings into a SearchRequest naming the indices. The request-based overload then parses
 * the JSON body, executes the search synchronously and records timing and sizes in EsStat. A
 * client must be set in the holder before searching.
 */
package com.torrorex.es.client;

import com.google.gson.Gson;
import com.torrorex.es.EsStat;
import com.torrorex.es.RestFulResult;
import com.torrorex.platform.StringUtils;

import java.io.IOException;
import java.util.Collections;

import org.elasticsearch.action.search.SearchAction;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.support.IndicesOptions;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.xcontent.NamedXContentRegistry;
import org.elasticsearch.common.xcontent.XContentFactory;
import org.elasticsearch.common.xcontent.XContentParser;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.index.query.QueryParseContext;
import org.elasticsearch.search.SearchModule;
import org.elasticsearch.search.builder.SearchSourceBuilder;

/**
 * ElasticSearch自定义实现客户端
 */

public class EsTransportClient {
    /**
     * True only once a client has been stored in the holder.
     */
    public boolean isEnable() {
        if(TransportClientInstanceHolder.getClient() != null){
            return true;
        }
        return false;
    }

    /**
     * Strips the "/_search" suffix and the ignore_unavailable flag, then splits on commas, so
     * "a,b/_search?ignore_unavailable=true" becomes indices a and b.
     */
    public RestFulResult search(String path, String body) throws IOException {
        //remove path
        path = path.replace("/_search","");
        //remove path params
        path = path.replace("?ignore_unavailable=true", "");
        return search(new SearchRequest().indices(getIndicesByIndexStr(path)), body);
    }

    public RestFulResult search(String index, String type, String body) throws IOException {
        // A null or empty type leaves types unset, so every type in the indices is searched.
        if (StringUtils.isNullOrEmpty(type)) {
            return search(new SearchRequest().indices(getIndicesByIndexStr(index)), body);
        }else {
            return search(new SearchRequest().indices(getIndicesByIndexStr(index)).types(type), body);
        }
    }

    public RestFulResult search(SearchRequest request, String body) throws IOException {
        long start = System.currentTimeMillis();
        SearchSourceBuilder sourceBuilder = new SearchSourceBuilder();
        // The registry built from these parsers lets query clauses in the body be recognised by
        // name.
        SearchModule searchModule = new SearchModule(Settings.EMPTY, false, Collections.emptyList());
        SearchResponse response = null;
        try (XContentParser parser = XContentFactory.xContent(XContentType.JSON).createParser(new NamedXContentRegistry(searchModule.getNamedXContents()), body)) {
            sourceBuilder.parseXContent(new QueryParseContext(parser));
            SearchRequestBuilder searchRequestBuilder = new SearchRequestBuilder(TransportClientInstanceHolder.getClient(), SearchAction.INSTANCE);
            // The options ignore unavailable indices, reject a request that resolves to no index
            // and expand wildcards to open indices only; actionGet blocks until the response
            // arrives.
            response = searchRequestBuilder.setIndices(request.indices()).setTypes(request.types()).setSource(sourceBuilder)
                    .setIndicesOptions(IndicesOptions.fromOptions(true, false, true, false)).execute().actionGet();
        } catch (IOException exception){
            throw exception;
        }
        String result = response.toString();
        RestFulResult restFulResult = new RestFulResult(new Gson());
        restFulResult.setSucceeded(true);
        restFulResult.setResponseCode(200);
        restFulResult.setJsonString(result);
        //record
        EsStat.record(start, System.currentTimeMillis(), "", body.length() * 2L, result.length() * 2L);
        return restFulResult;
    }

    private String[] getIndicesByIndexStr(String index){
        return index.split(",");
    }
}
