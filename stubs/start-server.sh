#!/usr/bin/env bash
# Stand-in for the app's backend (the real one can't be had): compiles stubs/server and starts it in the
# foreground, in memory, on the port of the server_url setting in src/main/res/values/config.xml
# (or the port given as the first argument). Stop it with Ctrl-C.
set -e
cd "$(dirname "$0")/.."
port=${1:-$(sed -n 's|.*name="server_url"[^>]*>http://[^:/]*:\([0-9]*\).*|\1|p' src/main/res/values/config.xml)}
out=$(mktemp -d)
javac -nowarn -encoding UTF-8 -d $out stubs/server/backend/BackendServer.java
exec java -cp $out backend.BackendServer ${port:-18080}
