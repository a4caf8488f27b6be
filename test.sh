#!/usr/bin/env bash
# Builds the service and runs its tests with the settings of ajmanbank.env (the tests start the
# stand-in EAI host of stubs/eai and the service themselves; PostgreSQL must be up with the database).
set -e
cd "$(dirname "$0")"
set -a; . ./ajmanbank.env; set +a
mvn -B test
