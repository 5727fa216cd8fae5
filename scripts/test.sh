#!/bin/bash
# Prepares the database, then builds and runs the tests.
set -e
cd "$(dirname "$0")/.."
bash scripts/db.sh
mvn -B test
