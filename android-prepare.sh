#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied into
# target/aar (their classes into target/classes, or target/test-classes for test-only ones), then
# runs Debian's aapt: R.java of the app and of each library package into
# target/generated-sources/r, and resources plus assets into target/android/resources.ap_, which
# Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar/x
mkdir -p $T/aar/x $T/classes $T/test-classes $T/generated-sources/r $T/android
first=(); rest=(); pkgs=()
for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
    dir=$T/aar/x/$(basename "$aar" .aar)
    [ -d "$dir" ] && continue   # a main AAR is copied for the tests too
    unzip -qo "$aar" -d "$dir"
    case "$aar" in $T/aar/main/*) out=$T/classes ;; *) out=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    [ "$out" = $T/classes ] || continue
    [ -d "$dir/res" ] || continue
    case "$dir" in *design) first+=(-S "$dir/res") ;; *appcompat-v7) rest=(-S "$dir/res" "${rest[@]}") ;; *) rest+=(-S "$dir/res") ;; esac
    [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${first[@]}" "${rest[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $T/generated-sources/r -F $T/android/resources.ap_
