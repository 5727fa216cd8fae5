#!/bin/bash
# Prepares the database, starts the stand-in of the outside servers (port 8090: TestCenter web
# services, sync services, CAS), then serves the web program on http://localhost:8080/.
set -e
cd "$(dirname "$0")/.."
bash scripts/db.sh
mvn -q compile
mvn -q exec:java -Dexec.mainClass=com.ixvavex.standin.OuterServer -Dexec.classpathScope=compile &
trap 'kill $! 2>/dev/null' EXIT
for i in $(seq 60); do
	curl -s -o /dev/null http://localhost:8090/tc/ActivityService?wsdl && break
	sleep 1
done
mvn -q jetty:run
