#!/usr/bin/env bash
# Links the app's resources with every AAR's res/ through Debian's aapt, once for each application
# id: <out>/<id>/ gets the manifest with that package, resources.ap_ and the test_config.properties
# that Robolectric reads. R (for black.wallpapers.hd, spring.wallpapers.backgrounds and each
# library package) is written to <gen> from the first id.
# Usage: aapt.sh <src/main> <libs/target/aar> <out> <gen> <id> [<id> ...]
set -euo pipefail
main=$1 aars=$2 out=$3 gen=$4; shift 4
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $framework ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
libres=() packages=spring.wallpapers.backgrounds
for dir in "$aars"/*/; do
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && libres+=(-S "$dir/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
rm -rf "$gen" && mkdir -p "$gen"
first=1
for id in "$@"; do
  dir=$out/$id
  mkdir -p "$dir/config/com/android/tools"
  sed -e "s/package=\"black.wallpapers.hd\"/package=\"$id\"/" -e "s/\${applicationId}/$id/g" "$main/AndroidManifest.xml" > "$dir/AndroidManifest.xml"
  r=() && [ $first = 1 ] && r=(-J "$gen" --extra-packages "$packages")
  aapt package -f -m --auto-add-overlay --no-version-vectors -M "$dir/AndroidManifest.xml" \
    -I $framework -S "$main/res" "${libres[@]}" --custom-package black.wallpapers.hd \
    "${r[@]}" -F "$dir/resources.ap_"
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=black.wallpapers.hd\n' \
    "$(realpath "$dir/AndroidManifest.xml")" "$(realpath "$dir/resources.ap_")" \
    > "$dir/config/com/android/tools/test_config.properties"
  first=0
done
