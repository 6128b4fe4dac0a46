#!/bin/sh
# Builds the stand-in native libraries (libpetralex2, libPETRALEX_FC_PROCESSOR, libplayer, libAAC,
# libcaller) into the folder given as $1, for java.library.path.
set -e
out=${1:?usage: build.sh OUTPUT_DIR}
src=$(cd "$(dirname "$0")" && pwd)
[ -n "$JAVA_HOME" ] || JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
for lib in petralex2:petralex2 PETRALEX_FC_PROCESSOR:petralex_fc player:player AAC:aac caller:caller; do
    gcc -shared -fPIC -O2 -Wall -Wextra -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
        -o "$out/lib${lib%%:*}.so" "$src/${lib#*:}.c"
done
