#!/usr/bin/env bash
# A throwaway PostgreSQL 15 cluster for the tests and the example, on 127.0.0.1.
# start: installs Debian's postgresql if missing, starts the cluster with a database and a user,
#        and writes the four connection params to testdb.json; stop: stops it and removes it.
set -eu
json="$(cd "$(dirname "$0")" && pwd)/testdb.json"
dir=/tmp/configstore-pg
port=${TESTDB_PORT:-55432}
bin=/usr/lib/postgresql/15/bin
# the server refuses root: run it as postgres
as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }
stop() {
	if [ -d $dir/data ]; then
		(cd $dir && as_pg $bin/pg_ctl -D $dir/data -m fast -w stop >/dev/null) || true
	fi
	rm -rf $dir
}

case "${1:-}" in
start)
	if [ ! -x $bin/postgres ]; then
		apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql-15
	fi
	stop
	mkdir -p $dir && cd $dir
	[ "$(id -u)" = 0 ] && chown postgres $dir
	as_pg $bin/initdb -D $dir/data -U postgres --auth-local=trust --auth-host=scram-sha-256 >/dev/null
	as_pg $bin/pg_ctl -D $dir/data -l $dir/log -o "-h 127.0.0.1 -p $port -k $dir" -w start >/dev/null
	as_pg $bin/psql -q -h $dir -p $port -U postgres -d postgres \
		-c "CREATE USER configstore PASSWORD 'configstore'" -c "CREATE DATABASE configstore OWNER configstore"
	cat > "$json" <<JSON
{"DB_JDBC_URL": "jdbc:postgresql://127.0.0.1:$port/configstore", "DB_DRIVER_NAME": "org.postgresql.Driver",
 "DB_USER_NAME": "configstore", "DB_USER_PASSWORD": "configstore"}
JSON
	echo "testdb: started on 127.0.0.1:$port; params in $json" ;;
stop)
	stop ;;
*)
	echo "usage: $0 start|stop" >&2
	exit 2 ;;
esac
