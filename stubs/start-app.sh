#!/usr/bin/env bash
# The start command. Robolectric is the app's host here: this starts the IM server (prosody) and the backend
# stand-in, then runs the app from its launcher intent (StartActivity) under Robolectric (the launcher class
# src/test/java/com/alronia/bsmart/StartApp.java) and prints what the first screen shows.
# Extra arguments go to mvn, e.g.: bash stubs/start-app.sh -o
set -e
cd "$(dirname "$0")/.."
bash stubs/start-prosody.sh
port=$(sed -n 's|.*name="server_url"[^>]*>http://[^:/]*:\([0-9]*\).*|\1|p' src/main/res/values/config.xml)
log=$(mktemp)
bash stubs/start-server.sh > "$log" 2>&1 &
backend=$!
trap 'kill $backend 2>/dev/null' EXIT
for i in $(seq 1 100); do
    if (exec 3<>/dev/tcp/127.0.0.1/${port:-18080}) 2>/dev/null; then break; fi
    if ! kill -0 $backend 2>/dev/null; then cat "$log" >&2; exit 1; fi
    sleep 0.2
done
echo "backend stand-in is up on port ${port:-18080}"
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
