#!/bin/bash
# Installs MariaDB when missing, starts it when it isn't running, creates the databases
# workflow, pm, flowproduct and the user app/app, and loads src/main/resources/db/<db>.sql.
# Idempotent: the .sql files use CREATE TABLE IF NOT EXISTS and INSERT IGNORE.
set -e
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi

conf=/etc/mysql/mariadb.conf.d/99-app.cnf
if [ ! -f "$conf" ]; then
	printf '[mysqld]\nlower_case_table_names=1\ncharacter-set-server=utf8\ncollation-server=utf8_general_ci\n' > "$conf"
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld
	chown mysql:mysql /run/mysqld
	(mysqld_safe >/dev/null 2>&1 &)
	for i in $(seq 60); do
		mariadb-admin ping >/dev/null 2>&1 && break
		sleep 1
	done
fi

mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS workflow DEFAULT CHARACTER SET utf8;
CREATE DATABASE IF NOT EXISTS pm DEFAULT CHARACTER SET utf8;
CREATE DATABASE IF NOT EXISTS flowproduct DEFAULT CHARACTER SET utf8;
CREATE USER IF NOT EXISTS 'app'@'localhost' IDENTIFIED BY 'app';
CREATE USER IF NOT EXISTS 'app'@'127.0.0.1' IDENTIFIED BY 'app';
GRANT ALL ON workflow.* TO 'app'@'localhost';
GRANT ALL ON pm.* TO 'app'@'localhost';
GRANT ALL ON flowproduct.* TO 'app'@'localhost';
GRANT ALL ON workflow.* TO 'app'@'127.0.0.1';
GRANT ALL ON pm.* TO 'app'@'127.0.0.1';
GRANT ALL ON flowproduct.* TO 'app'@'127.0.0.1';
SQL

for db in workflow pm flowproduct; do
	f=src/main/resources/db/$db.sql
	if [ -f "$f" ]; then
		mariadb -uroot "$db" < "$f"
	fi
done
echo "db: ready"
