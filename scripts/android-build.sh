#!/usr/bin/env bash
# Puts the Android libraries' AARs on the class path and compiles the resources with aapt.
# $1: the build directory. Main AARs: classes into classes/ (javac and the tests) and into
# aar-classes/ (kotlinc), res into aapt. Test-only AARs: classes into aar-test-classes/
# (surefire's extra class path).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-classes" "$target/aar-test-classes" "$target/generated-sources/aapt" "$target/aar/x"

unpack() { # aar, classes dirs...
    local dir="$target/aar/x/$(basename "$1" .aar)" dest
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for dest in "${@:2}"; do
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            # 11: the jar holds nothing but META-INF
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; fi
        done
    done
    echo "$dir"
}

res_args=()
packages=()
for aar in "$target"/aar/main/*.aar; do
    dir=$(unpack "$aar" "$target/classes" "$target/aar-classes")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/aar-test-classes" > /dev/null
done

extra=$(IFS=:; echo "com.sdspeed.cleaner:${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/aapt" \
    --custom-package com.solrelix.boost --extra-packages "$extra" \
    -F "$target/resources.ap_"
