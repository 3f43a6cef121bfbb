#!/usr/bin/env bash
# Starts a local PostgreSQL for the app when none answers on localhost:5432, creates the role and
# database that src/main/resources/db.properties names, and loads db/schema.sql. Safe to run twice.
set -euo pipefail
cd "$(dirname "$0")"
export PATH="$PATH:$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | tail -n 1)"
DATA=${MEETING_PGDATA:-/tmp/meeting-pgdata}
AS=()
if [ "$(id -u)" = 0 ]; then AS=(runuser -u postgres --); fi

if ! pg_isready -q -h localhost -p 5432; then
    if [ ! -s "$DATA/PG_VERSION" ]; then
        mkdir -p "$DATA"
        [ ${#AS[@]} = 0 ] || chown postgres "$DATA"
        "${AS[@]}" initdb -A trust -D "$DATA" >/dev/null
    fi
    "${AS[@]}" pg_ctl -w -D "$DATA" -l "$DATA/server.log" -o "-h localhost -p 5432 -k /tmp" start
fi

sql() { "${AS[@]}" psql -h localhost -d postgres -tAc "$1"; }
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname = 'meeting'")" = 1 ] ||
    sql "CREATE ROLE meeting LOGIN PASSWORD 'meeting'"
[ "$(sql "SELECT 1 FROM pg_database WHERE datname = 'meeting'")" = 1 ] ||
    sql "CREATE DATABASE meeting OWNER meeting"
PGPASSWORD=meeting PGOPTIONS=--client-min-messages=warning psql -q -h localhost -U meeting -d meeting -v ON_ERROR_STOP=1 -f schema.sql
