#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: AARs onto the class paths, and aapt.
# The second argument is the build directory (default target).
#   android.sh aars  - unpack each AAR into target/aar/<artifact>/<version>, its jars into
#                      target/classes (test-only AARs into target/test-classes)
#   android.sh res   - pin the given ids, then aapt: R into target/generated-sources/r and
#                      the resource apk target/resources.ap_
set -euo pipefail
cd "$(dirname "$0")/.."
T=${2:-target}
case "$1" in
aars)
  mkdir -p $T/classes $T/aar-test-classes
  for scope in main all; do
    [ -d $T/aars/$scope ] || continue
    find $T/aars/$scope -name '*.aar' | sort | while read -r f; do
      rel=${f#$T/aars/$scope/}
      d=$T/aar/$(dirname "$rel")
      [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$f" -d "$d"; }
      out=$T/classes
      [ $scope = all ] && [ ! -f "$T/aars/main/$rel" ] && out=$T/aar-test-classes
      [ $scope = all ] && [ $out = $T/classes ] && continue
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -o "$j" -d $out -x 'META-INF/*' || [ $? = 11 ]; fi
      done
    done
  done
  ;;
res)
  python3 build/pin_ids.py src/main/java/com/zaldenix/kkdapp src/main/res $T/generated-res/pin
  mkdir -p $T/generated-sources/r
  A=$T/aar/com/android/support
  args=(package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml
    -S src/main/res -S $T/generated-res/pin
    -S $A/support-compat/28.0.0/res -S $A/support-media-compat/28.0.0/res
    -S $A/recyclerview-v7/28.0.0/res -S $A/coordinatorlayout/28.0.0/res
    --extra-packages android.support.compat:android.support.mediacompat:android.support.v7.recyclerview:android.support.coordinatorlayout
    -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_)
  [ -d src/main/assets ] && args+=(-A src/main/assets)
  aapt "${args[@]}"
  ;;
esac
