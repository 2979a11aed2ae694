#!/usr/bin/env bash
# Installs MariaDB (when missing) and starts it, creates the database nsr_starcoope and the user
# starcoope, and loads the schema when the database has no tables. Safe to run again; runs as root.
set -e
cd "$(dirname "$0")/.."
ESQUEMA=src/main/resources/db/nsr_starcoope.sql

if ! command -v mariadbd >/dev/null && ! command -v mysqld >/dev/null \
        && [ ! -x /usr/sbin/mariadbd ] && [ ! -x /usr/sbin/mysqld ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mysqladmin ping >/dev/null 2>&1; then
    service mariadb start >/dev/null 2>&1 || true
    if ! mysqladmin ping >/dev/null 2>&1; then
        mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
        (mysqld_safe --user=mysql >/dev/null 2>&1 &)
    fi
    for _ in $(seq 30); do
        mysqladmin ping >/dev/null 2>&1 && break
        sleep 1
    done
    mysqladmin ping >/dev/null
fi

mysql <<'SQL'
CREATE DATABASE IF NOT EXISTS nsr_starcoope CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'starcoope'@'localhost' IDENTIFIED BY 'starcoope';
CREATE USER IF NOT EXISTS 'starcoope'@'127.0.0.1' IDENTIFIED BY 'starcoope';
GRANT ALL PRIVILEGES ON nsr_starcoope.* TO 'starcoope'@'localhost';
GRANT ALL PRIVILEGES ON nsr_starcoope.* TO 'starcoope'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

TABLAS=$(mysql -N -e "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = 'nsr_starcoope'")
if [ "$TABLAS" = "0" ]; then
    mysql nsr_starcoope < "$ESQUEMA"
    echo "Esquema cargado en nsr_starcoope."
fi
