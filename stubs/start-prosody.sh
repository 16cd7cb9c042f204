#!/usr/bin/env bash
# Starts the local IM server (Debian's prosody, config stubs/prosody.cfg.lua) in the background
# unless something already listens on port 5222, then waits until the port accepts connections.
# Run from anywhere: bash stubs/start-prosody.sh   (data, pidfile and log in target/prosody)
cd "$(dirname "$0")/.."
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
if ! up; then
    mkdir -p target/prosody
    prosody --config "$PWD/stubs/prosody.cfg.lua" -D || exit 1
fi
for i in $(seq 1 50); do
    if up; then
        echo "prosody is up on port 5222"
        exit 0
    fi
    sleep 0.2
done
echo "prosody did not open port 5222; see target/prosody/prosody.log" >&2
exit 1
