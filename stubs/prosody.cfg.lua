-- Prosody configuration for the app's IM server (IMService talks XMPP to it through Smack).
-- Local use only: one virtual host "localhost", client connections on 127.0.0.1:5222, in-band
-- registration open (the app creates its IM accounts itself), no TLS. Relative paths are taken
-- from the project root, which stubs/start-prosody.sh runs it from; data, pidfile and log go
-- to target/prosody. Start it with: bash stubs/start-prosody.sh

run_as_root = true
data_path = "target/prosody"
pidfile = "prosody.pid" -- inside data_path
log = { info = "target/prosody/prosody.log" }
certificates = "." -- no TLS: nothing to find

modules_enabled = {
    "roster"; "saslauth"; "disco"; "register"; "offline"; "ping"; "posix";
}
modules_disabled = { "s2s" }

interfaces = { "127.0.0.1", "::1" }
c2s_ports = { 5222 }

allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"

VirtualHost "localhost"
