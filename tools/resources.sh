#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that target/aars holds, so that javac and the tests see
# their classes, takes the PullToRefresh apklib's sources, and runs Debian's aapt over the app's and the libraries' res:
# R for the app and each library package, and the resources apk that Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/pulltorefresh" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

RES=() PKGS=()
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar)
  d="$T/aar/$n"
  unzip -qo "$a" -d "$d"
  case "$n" in
    monitor-*|espresso-idling-resource-*) dest="$T/test-aar-classes" ;;
    *) dest="$T/classes" ;;
  esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest" -x 'META-INF/*'
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# PullToRefresh: sources and res; PullToRefreshWebView needs the removed FloatMath and the app doesn't use it
unzip -qo "$T"/aars/library-*.apklib -d "$T/pulltorefresh"
rm -f "$T/pulltorefresh/src/com/handmark/pulltorefresh/library/PullToRefreshWebView.java" \
      "$T/pulltorefresh/src/com/handmark/pulltorefresh/library/extras/PullToRefreshWebView2.java"
RES+=(-S "$T/pulltorefresh/res")
PKGS+=(com.handmark.pulltorefresh.library)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.syraria.jiayihui
EOF
