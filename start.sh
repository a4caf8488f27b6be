#!/usr/bin/env bash
# Starts the stand-in EAI host (stubs/eai) and the service, both with the settings of ajmanbank.env.
# Run from the repo root: the service reads configfiles/ relative to it.
set -e
cd "$(dirname "$0")"
set -a; . ./ajmanbank.env; set +a
DB_NAME=${DB_NAME:-ajmanbank}
psql -h 127.0.0.1 -U "${DB_USER:-postgres}" -tAc "SELECT 1 FROM pg_database WHERE datname='$DB_NAME'" | grep -q 1 \
	|| psql -h 127.0.0.1 -U "${DB_USER:-postgres}" -c "CREATE DATABASE $DB_NAME"
mvn -B -q -DskipTests package
java stubs/eai/EaiHostStub.java "$EAI_STUB_PORT" &
STUB=$!
trap 'kill $STUB' EXIT
java -jar target/ajmanbank-0.0.1-SNAPSHOT.jar
