#!/usr/bin/env bash
# Runs Debian's aapt over the app's resources and every AAR's res/: writes R.java for the app,
# for mivedex and for each library package, the resource APK Robolectric reads, and the
# test_config.properties that points Robolectric at them.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
aars="$root/android-libs/target/aars"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/classes/com/android/tools"
args=(); pkgs=(mivedex)
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
    -A "$root/src/main/assets" --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.sylatec.magi
PROPS
