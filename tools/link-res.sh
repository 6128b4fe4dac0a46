#!/usr/bin/env bash
# Links src/main/res with the unpacked AARs' res (target/aars) through Debian's aapt v1 and writes
# every package's R.java. OUT (default target) receives resources.ap_ and generated-sources/r.
# aapt v1 has no "navigation" resource type: the graphs are linked as xml resources from a staged
# copy of res, and R.navigation is written with the same ids.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=${OUT:-target}
FW=/usr/share/android-framework-res/framework-res.apk
RES=$OUT/res-staged
rm -rf "$RES" && cp -r src/main/res "$RES"
if [ -d "$RES/navigation" ]; then
  mkdir -p "$RES/xml" && mv "$RES"/navigation/*.xml "$RES/xml/" && rmdir "$RES/navigation"
  { grep -rl '@navigation/' "$RES" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
args=(-S "$RES"); pkgs=(com.mad.bottommenuview)
for d in target/aars/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ "$p" != androidx.lifecycle.ktx ] && [ "$p" != com.evnovio.dectonecaller ] && pkgs+=("$p")
done
rm -rf "$OUT/generated-sources/r" && mkdir -p "$OUT/generated-sources/r"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" -I $FW \
  --extra-packages "$extra" -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"
python3 - "$OUT/generated-sources/r/com/evnovio/dectonecaller/R.java" src/main/res/navigation <<'PY'
import os, re, sys
r, nav = sys.argv[1], sys.argv[2]
names = sorted(f[:-4] for f in os.listdir(nav) if f.endswith('.xml')) if os.path.isdir(nav) else []
src = open(r).read()
xml = re.search(r'public static final class xml \{(.*?)\n    \}', src, re.S).group(1) if names else ''
ids = dict(re.findall(r'int (\w+)=(0x[0-9a-f]+);', xml))
body = ''.join(f'        public static final int {n}={ids[n]};\n' for n in names)
src = src.rstrip()[:-1] + f'    public static final class navigation {{\n{body}    }}\n}}\n'
open(r, 'w').write(src)
PY
