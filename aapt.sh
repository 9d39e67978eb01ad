#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar-files (classes.jar into target/classes, res/ for aapt), then makes R
# for the app, its framework and each AAR, and the resources .ap_ that Robolectric reads.
set -euo pipefail
target="$1"; base="$(cd "$(dirname "$0")" && pwd)"
args=(); pkgs="cn.melvirio.aframework:cn.melvirio.wximageselector"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for f in "$target"/aar-files/*.aar; do
  d="$target/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$f" classes.jar 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$target/classes" -x "META-INF/*" 2>/dev/null || true; fi
  fi
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${args[@]}" \
  --extra-packages "$pkgs" -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The first commit keeps its own cn/melvirio/tieniu/Manifest.java; aapt's copy of it would clash.
rm -f "$target/generated-sources/r/cn/melvirio/tieniu/Manifest.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=cn.melvirio.tieniu
P
