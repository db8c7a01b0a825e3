#!/usr/bin/env bash
# Starts the stub config and games servers (StubServers.java) on this machine, once: makes the
# games server's self-signed key and the truststore that the tests' JVM uses (target/stubs/).
set -eu
cd "$(dirname "$0")/../.."
dir=target/stubs
mkdir -p "$dir"
if [ ! -f "$dir/truststore.p12" ]; then
  keytool -genkeypair -alias games -keyalg RSA -keysize 2048 -validity 3650 -dname CN=games.example \
    -ext SAN=dns:games.example -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -noprompt
  keytool -exportcert -alias games -keystore "$dir/server.p12" -storepass changeit -file "$dir/games.cer"
  keytool -importcert -alias games -file "$dir/games.cer" -keystore "$dir/truststore.p12" \
    -storetype PKCS12 -storepass changeit -noprompt
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
  nohup java stubs/servers/StubServers.java "$dir" > "$dir/servers.log" 2>&1 &
  for _ in $(seq 1 60); do
    grep -q ready "$dir/servers.log" 2>/dev/null && exit 0
    sleep 0.5
  done
  cat "$dir/servers.log"; exit 1
fi
