#!/bin/bash
# Prepares the database, then serves the web program on http://localhost:8080/.
set -e
cd "$(dirname "$0")/.."
bash scripts/db.sh
mvn -q jetty:run
