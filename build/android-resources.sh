#!/usr/bin/env bash
# Joins the AARs that Maven copied to target/aar: their classes go into target/classes, their res
# folders into aapt's -S list; aapt then makes R for the app and every library package, and the
# resource table that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T"
exec 9> "$T/.android-resources.lock"
flock 9
mkdir -p "$T/aarx" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=()
PKGS=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aarx/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  # AndroidX AARs lend their classes only: their attrs clash with the support library's.
  if [[ "$name" != androidx.* ]]; then
    [ -d "$dir/res" ] && RES+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -x "META-INF/*" -d "$T/classes" 2>/dev/null || [ $? -eq 11 ]; fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$EXTRA" -J "$T/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=cn.calsato
PROPS
