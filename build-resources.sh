#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes and
# compiles the app's resources and assets with theirs through Debian's aapt. It writes the R classes
# of the AARs' packages, the resources apk and the test_config.properties that Robolectric reads.
set -euo pipefail
out=target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/generated-sources/r" "$out/classes" "$out/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for aar in "$out"/aars/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
aapt package -m -f -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_" \
    -J "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The committed R.java is the app's R; public.xml gives aapt's the same ids.
rm -f "$out/generated-sources/r/com/evvito/aether_dimension_mod/R.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.evvito.aether_dimension_mod
EOF
