#!/usr/bin/env bash
# Starts or stops the portal web API replacement (PortalServer.java) on 127.0.0.1:443.
#   stubs/portal/server.sh start   makes its key store and the trust store of its self-signed
#                                  certificate in stubs/portal/run/ when missing, starts it in
#                                  the background and waits until it answers
#   stubs/portal/server.sh stop    stops it by its PID
# Its records (logs, push devices, WebVPN sessions) go to stubs/portal/run/records/.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
run="$here/run"
pass=changeit
case "${1:-}" in
start)
    if [ -f "$run/server.pid" ] && kill -0 "$(cat "$run/server.pid")" 2>/dev/null; then
        echo "PortalServer already running" >&2
        exit 0
    fi
    mkdir -p "$run/records"
    if [ ! -f "$run/truststore.p12" ]; then
        san=$(awk '!/^#/ && !/localhost/ { for (i = 2; i <= NF; i++) print "dns:" $i }' "$here/hosts" | paste -sd, -)
        keytool -genkeypair -alias portal -keyalg RSA -keysize 2048 -validity 3650 -dname CN=portal \
            -ext "SAN=$san" -storetype PKCS12 -keystore "$run/server.p12" -storepass $pass -keypass $pass >/dev/null
        keytool -exportcert -rfc -alias portal -keystore "$run/server.p12" -storepass $pass -file "$run/server.cer" >/dev/null
        keytool -importcert -noprompt -alias portal -file "$run/server.cer" -storetype PKCS12 \
            -keystore "$run/truststore.p12" -storepass $pass >/dev/null
    fi
    java "$here/PortalServer.java" "$here" "$run/records" "$run/server.p12" $pass 443 >"$run/server.log" 2>&1 &
    echo $! >"$run/server.pid"
    for _ in $(seq 1 100); do
        if grep -q listening "$run/server.log"; then exit 0; fi
        if ! kill -0 "$(cat "$run/server.pid")" 2>/dev/null; then break; fi
        sleep 0.2
    done
    cat "$run/server.log" >&2
    exit 1
    ;;
stop)
    if [ -f "$run/server.pid" ]; then
        kill "$(cat "$run/server.pid")" 2>/dev/null || true
        rm -f "$run/server.pid"
    fi
    ;;
*)
    echo "usage: $0 start|stop" >&2
    exit 2
    ;;
esac
