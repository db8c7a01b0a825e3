#!/usr/bin/env bash
# Starts the stub config and games servers (StubServers.java) on this machine from this checkout:
# makes the games server's self-signed key and the truststore that the tests' JVM uses
# (target/stubs/), and first stops the servers that this script started before (from this or
# another checkout, found by the process id it saved), so that the servers that answer use this
# checkout's key and data files.
set -eu
cd "$(dirname "$0")/../.."
dir=target/stubs
pidfile=/tmp/stub-servers.pid
mkdir -p "$dir"
if [ ! -f "$dir/truststore.p12" ]; then
  keytool -genkeypair -alias games -keyalg RSA -keysize 2048 -validity 3650 -dname CN=games.example \
    -ext SAN=dns:games.example -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -noprompt
  keytool -exportcert -alias games -keystore "$dir/server.p12" -storepass changeit -file "$dir/games.cer"
  keytool -importcert -alias games -file "$dir/games.cer" -keystore "$dir/truststore.p12" \
    -storetype PKCS12 -storepass changeit -noprompt
fi
ours() { grep -qs StubServers.java "/proc/$1/cmdline"; }
if [ -f "$pidfile" ] && ours "$(cat "$pidfile")"; then
  pid=$(cat "$pidfile")
  kill "$pid"
  for _ in $(seq 1 100); do ours "$pid" || break; sleep 0.1; done
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
  nohup java stubs/servers/StubServers.java "$dir" > "$dir/servers.log" 2>&1 &
  echo $! > "$pidfile"
  for _ in $(seq 1 60); do
    grep -q ready "$dir/servers.log" 2>/dev/null && exit 0
    sleep 0.5
  done
  cat "$dir/servers.log"; exit 1
fi
