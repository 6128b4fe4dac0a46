#!/usr/bin/env bash
# Run by Maven at generate-sources: gathers the app sources the pom lists, unpacks the AARs
# (classes into target/classes, res for aapt), links the resources into R and builds the native
# stand-ins. Usage: tools/prepare.sh "<paths under src/main/java>"
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/app-src && mkdir -p $T/app-src $T/classes $T/aars
for p in $1; do
  mkdir -p "$T/app-src/$(dirname "$p")"
  cp -al "src/main/java/$p" "$T/app-src/$p"
done
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aars/$n
  [ -f "$d/.done" ] && continue
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then
    # aapt v1 (Android 10) refuses what newer AARs hold: v31+ folders, <id name>, format on android: attrs, @id refs.
    rm -rf "$d"/res/*-v3[1-9]* "$d"/res/*-v[4-9][0-9]*
    find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' -e 's#</id>##g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
    [ -d "$d/res/layout" ] && find "$d"/res/layout* -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
  fi
  touch "$d/.done"
done
bash tools/link-res.sh
[ -f stubs/native/build.sh ] && bash stubs/native/build.sh "$PWD/$T/native"
exit 0
