#!/usr/bin/env bash
# Stand-in for the wallpaper server: Debian's nginx serving www/ on a loopback port, with JSON
# directory listings ([{"name": ...}, ...]) as the app's server gives them. The app's fixed address
# reaches it through the JVM proxy settings http.proxyHost/http.proxyPort that the build sets.
# Usage: server.sh install | run [port] | start [port] | stop
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
state=${TMPDIR:-/tmp}/wallpapers-server
port=${2:-18080}

install() {
  command -v nginx >/dev/null || { apt-get update -qq && apt-get install -y -qq nginx-light >/dev/null; }
}

config() {
  mkdir -p "$state"
  sed -e "s|@PORT@|$port|" -e "s|@ROOT@|$here/www|" -e "s|@STATE@|$state|" -e "s|@USER@|$(id -un) $(id -gn)|" "$here/nginx.conf" > "$state/nginx.conf"
}

case ${1:-} in
  install) install ;;
  run) install && config && exec nginx -c "$state/nginx.conf" -g 'daemon off;' ;;
  start) install && config && nginx -c "$state/nginx.conf" ;;
  stop) [ -f "$state/nginx.pid" ] && kill "$(cat "$state/nginx.pid")" || true ;;
  *) echo "usage: $0 install | run [port] | start [port] | stop" >&2; exit 2 ;;
esac
