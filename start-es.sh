#!/usr/bin/env bash
# Fetches (once) and starts Elasticsearch 5.6.16; waits for port 9200.
set -e
cd "$(dirname "$0")"
ES="$PWD/target/elasticsearch-5.6.16"
curl -s localhost:9200 >/dev/null && exit 0
if [ ! -d "$ES" ]; then
    mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:unpack -DoutputDirectory=target \
        -Dartifact=org.elasticsearch.distribution.zip:elasticsearch:5.6.16:zip
    sed -i '/UseConcMarkSweepGC\|CMSInitiatingOccupancyFraction\|UseCMSInitiatingOccupancyOnly/d' "$ES/config/jvm.options"
fi
export ES_JAVA_OPTS="-Xms512m -Xmx512m"
if [ "$(id -u)" = 0 ]; then
    chown -R nobody "$ES"
    runuser -u nobody -- "$ES/bin/elasticsearch" -d -p "$ES/es.pid"
else
    "$ES/bin/elasticsearch" -d -p "$ES/es.pid"
fi
for i in $(seq 90); do
    curl -s localhost:9200 >/dev/null && exit 0
    sleep 2
done
echo "Elasticsearch did not answer; see $ES/logs" >&2
exit 1
