#!/usr/bin/env bash
# Starts the app: the portal web API replacement (stubs/portal), then ItemListActivity under
# Robolectric as the Android launcher would, and prints what the screen shows.
#   ./start.sh                          the first start: the login dialog
#   ./start.sh 'CORP\jdoe' 'Passw0rd!'  signs in through that dialog and prints the user's rows
cd "$(dirname "$0")" || exit 1
[ -f stubs/portal/run/server.pid ] && kill -0 "$(cat stubs/portal/run/server.pid)" 2>/dev/null && running=1
stubs/portal/server.sh start || exit 1
mvn -B -q test -Dtest=StartApp ${1:+"-Daccount=$1"} ${2:+"-Dpassword=$2"} 2>&1 |
    sed 's/\x1b\[[0-9;]*m//g' | grep -v 'Robolectric\] WARN\|^Invalid ID'
status=${PIPESTATUS[0]}
[ -n "${running:-}" ] || stubs/portal/server.sh stop
exit "$status"
