#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: unpacks the AARs, puts each one's classes.jar on the class path,
# compiles src/main/res with every AAR's res/ through Debian's aapt (R classes and the resource apk), and writes
# Robolectric's com/android/tools/test_config.properties.  Usage: android-resources.sh <project dir> <build dir>
set -euo pipefail
base=$1; target=$2
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
if [ ! -f "$target/aars.stamp" ]; then
    for file in $(find "$target/aars" -name '*.aar'); do unzip -qo "$file" -d "${file%.aar}"; done
fi
res=(); pkgs=()
for aar in $(find "$target/aars" -name AndroidManifest.xml -printf '%h\n' | sort); do
    if [ -f "$aar/classes.jar" ] && [ ! -f "$target/aars.stamp" ]; then
        unzip -qo "$aar/classes.jar" -d "$target/classes"
    fi
    if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
touch "$target/aars.stamp"
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/controllerapp.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The first commit holds its own Manifest.java: compile only that copy.
rm -f "$target/generated-sources/r/tellevel/controllerapp/Manifest.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/controllerapp.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=tellevel.controllerapp
PROPS
