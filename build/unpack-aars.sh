#!/usr/bin/env bash
# Unpacks each AAR copied to android-libs/target/aar-files: res/ and the manifest stay under
# target/aars/<name>/ for aapt; classes.jar and libs/*.jar go into target/classes (Maven puts no
# AAR on a class path, and kotlinc sees them only from another module's target/classes).
set -euo pipefail
target=$1
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aars/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        rm -f "$target/classes/.aars-unpacked"
    fi
done
[ -f "$target/classes/.aars-unpacked" ] && exit 0
for jar in "$target"/aars/*/classes.jar "$target"/aars/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes"
done
touch "$target/classes/.aars-unpacked"
exit 0
