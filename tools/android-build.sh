#!/usr/bin/env bash
# The Android part of the Maven build (generate-sources): puts the AARs' classes on the class
# paths, compiles and links the resources with Debian's aapt2 against framework-res.apk (every id
# as the committed R.java gives it), generates the libraries' R classes and IOptimizerService from
# its AIDL, and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/res" "$T/generated-sources/r" "$T/generated-sources/aidl"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/res" "$T/generated-sources/r" "$T/generated-sources/aidl"

links=() pkgs=()
for kind in main test; do
  out="$T/classes"; [ "$kind" = test ] && out="$T/test-classes"
  for aar in "$T/aar/$kind"/*.aar; do
    name=$(basename "$aar" .aar); d="$T/aar-x/$name"
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ "$kind" = main ] || continue
    if [ -d "$d/res" ]; then
      aapt2 compile --dir "$d/res" -o "$T/res/$name.zip"
      links+=(-R "$T/res/$name.zip")
    fi
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

aapt2 compile --dir src/main/res -o "$T/res/app.zip"
awk '/public static final class/ { type = $5 }
     /public static int/ { name = $4; if (type == "style") gsub(/_/, ".", name); sub(/;/, "", $6)
                           print "com.dradatro.optimizer:" type "/" name " = " $6 }' \
    src/main/java/com/dradatro/optimizer/R.java > "$T/res/stable-ids.txt"
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${links[@]}" -R "$T/res/app.zip" --stable-ids "$T/res/stable-ids.txt" \
    --java "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -rf "$T/generated-sources/r/com/dradatro"   # the committed R.java stays the app's R

aidl --lang=java -Isrc/main/aidl -o"$T/generated-sources/aidl" src/main/aidl/com/dradatro/optimizer/IOptimizerService.aidl

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dradatro.optimizer
PROPS
