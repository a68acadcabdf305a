#!/usr/bin/env bash
# Builds the native stand-ins under stubs/native into shared libraries in the folder given
# (the build passes target/native). Each stand-in replaces a native library that can't be had.
set -euo pipefail
out=${1:?usage: build.sh OUTDIR}
here=$(cd "$(dirname "$0")" && pwd)
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
cc_lib() { # name sources...
  local name=$1; shift
  gcc -shared -fPIC -O1 -Wall -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$out/lib$name.so" "$@"
}
cc_lib norvavex_event_reporter "$here"/event_reporter/*.c
cc_lib blackrussia-client "$here"/game/client*.c
cc_lib update-manager "$here"/game/update_manager*.c
