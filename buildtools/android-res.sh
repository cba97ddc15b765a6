#!/usr/bin/env bash
# Compile and link Android resources with aapt2, the way the Android Gradle plugin would:
# app res + the res/ of every unpacked AAR (as overlays), against the framework
# resources inside Robolectric's android-all jar. Writes:
#   <out>/resources.ap_                     resource APK (resources.arsc + binary manifest + res/)
#   <out>/R.txt                             all symbols with their final ids
#   <gen>/<pkg>/R.java                      R for the manifest package + every AAR package with resources
#   <test-res>/com/android/tools/test_config.properties   tells Robolectric where all this is
# usage: android-res.sh <aapt2> <android-all.jar> <AndroidManifest.xml> <app-res-dir> <aar-dir>
#                       <out-dir> <gen-dir> <test-res-dir> [stable-ids-file] [skip-packages] [extra-packages]
#                       [asset-dirs]
#   skip-packages: ':'-separated packages whose R.java the project ships itself (not generated)
#   asset-dirs: ':'-separated directories packed as the APK's assets/ (aapt2 link -A)
#   env AAPT2 / ANDROID_JAR override the first two arguments (e.g. Debian's aapt2 on Arm, see the notes)
set -euo pipefail
aapt2=${AAPT2:-$1} android_jar=${ANDROID_JAR:-$2} manifest=$3 app_res=$4 aar_dir=$5 out=$6 gen=$7 test_res=$8
stable_ids=${9:-} skip=${10:-} extra_pkgs=${11:-} asset_dirs=${12:-}

work="$out/aapt2"
rm -rf "$work" "$gen"
mkdir -p "$work/compiled" "$gen" "$test_res/com/android/tools"

overlays=()
# lowest priority first: AARs in reverse resolution order (dependencies before dependents) ...
for d in $(ls -d "$aar_dir"/*/ 2>/dev/null | sort -r); do
  name=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    "$aapt2" compile --dir "$d/res" -o "$work/compiled/$name.zip"
    overlays+=(-R "$work/compiled/$name.zip")
  fi
done
# ... then the app's own resources, which win over all of them
if [ -d "$app_res" ] && [ -n "$(ls -A "$app_res")" ]; then
  "$aapt2" compile --dir "$app_res" -o "$work/compiled/app.zip"
  overlays+=(-R "$work/compiled/app.zip")
fi

extra=()
[ -n "$stable_ids" ] && [ -f "$stable_ids" ] && extra+=(--stable-ids "$stable_ids")
# own packages whose R the code imports but no file holds: the same symbols as the app's R
[ -n "$extra_pkgs" ] && extra+=(--extra-packages "$extra_pkgs")
for a in ${asset_dirs//:/ }; do [ -d "$a" ] && extra+=(-A "$a"); done

"$aapt2" link -o "$out/resources.ap_" -I "$android_jar" --manifest "$manifest" \
  --auto-add-overlay "${overlays[@]}" --java "$gen" "${extra[@]}" \
  --output-text-symbols "$out/R.txt" --emit-ids "$work/emitted-ids.txt"

# R classes of the AAR packages: only their own symbols (R.txt), with the final ids
python3 "$(dirname "$0")/gen-lib-r.py" "$out/R.txt" "$gen" "$aar_dir" "$skip"
# R classes the project ships itself must not be generated twice
manifest_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
for p in ${skip//:/ }; do rm -f "$gen/${p//.//}/R.java"; done

cat > "$test_res/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath "$manifest")
android_resource_apk=$(realpath "$out/resources.ap_")
android_custom_package=$manifest_pkg
PROPS
echo "android-res: linked $(( ${#overlays[@]} / 2 )) res sets; R for $manifest_pkg ($(grep -c . "$out/R.txt") symbols)"
