#!/usr/bin/env bash
# Unpacks the .aar libraries (classes into target/classes, resources for aapt), builds R and the
# resource package with Debian's aapt, writes Robolectric's test config and the native stand-in.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
app_package=beauty.shop.starlight.photo.editor
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r" "$target/aar-unpacked"

res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar-unpacked/$name"
    if [[ ! -d $dir ]]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt1 refuses <id name="x"/> in values files of newer libraries
        if [[ -d $dir/res ]]; then
            find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        fi
    fi
    if [[ -f $dir/classes.jar && ! -f $dir/.classes-unpacked ]]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes" && touch "$dir/.classes-unpacked"
    fi
    if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}:butterknife")
assets=()
[[ -d $base/src/main/assets ]] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$app_package
EOF

# The stand-in native library that EditActivity's static block loads
mkdir -p "$target/native"
gcc -shared -fPIC -o "$target/native/libNativeImageProcessor.so" "$base/stubs/native/NativeImageProcessor.c"
