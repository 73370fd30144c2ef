#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): unpacks the AAR dependencies, puts their classes on the
# class path, compiles src/main/res with every AAR's res by Debian's aapt into R.java and a resources
# package, writes one R per other package (nested classes extend the app's R), and Robolectric's
# test_config.properties.
set -euo pipefail
T=$1; B=$(cd "$T/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=it.galrivex.mobile
unpack() { # $1 aar dir, $2 classes dir
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d="$T/aar/$(basename "$a" .aar)"
    if [ ! -e "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
      if [ -d "$d/res" ]; then
        # aapt v1 reads neither aapt2's <id name/> form, format= on android: attrs nor forward @id refs.
        find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
      mkdir -p "$2"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
      # Kotlin finds a library's top-level functions (core-ktx's extensions) through its .kotlin_module.
      for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -e "$j" ] && { unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true; }; done
      touch "$d/.done"
    fi
  done
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"

GEN=$T/generated-sources/r; OUT=$T/res; mkdir -p "$GEN" "$OUT" "$B/src/main/assets"
args=(); pkgs=()
for d in "$T"/aar/*/; do
  n=$(basename "$d")
  [ -e "$T/aars/$n.aar" ] || continue
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
stamp=$OUT/.stamp
if [ ! -e "$stamp" ] || [ -n "$(find "$B/src/main/res" "$B/src/main/AndroidManifest.xml" "$B/src/main/assets" "$T/aars" "$0" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  rm -rf "$GEN"; mkdir -p "$GEN"
  aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${args[@]}" \
    -A "$B/src/main/assets" -I "$FW" -J "$GEN" -F "$OUT/resources.apk"
  R=$GEN/${APP_PKG//.//}/R.java
  sed -i -E 's/public static final class/public static class/' "$R"
  types=$(sed -n -E 's/^    public static class ([a-z_]+) \{/\1/p' "$R")
  # Other packages whose code reads R: the AARs' and the project's own library packages.
  for p in "${pkgs[@]}" $(cat "$B/build/r-packages.txt"); do
    [ "$p" = "$APP_PKG" ] && continue
    f=$GEN/${p//.//}/R.java; mkdir -p "$(dirname "$f")"
    { echo "package $p;"; echo "public final class R {"
      for t in $types; do echo "  public static class $t extends $APP_PKG.R.$t {}"; done
      echo "}"; } > "$f"
  done
  touch "$stamp"
fi
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$OUT/resources.apk
android_custom_package=$APP_PKG
P
