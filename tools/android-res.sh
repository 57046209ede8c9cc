#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aar-files/
#     into target/aar/<groupId>.<artifactId>-<version>/
#  2. extracts each AAR's classes.jar (and libs/*.jar) into target/aar-classes and copies
#     them into target/classes, so javac, kotlinc and Surefire see them (Maven itself puts
#     no AAR on a class path; the Kotlin main compile reads target/aar-classes, see pom.xml)
#  3. runs Debian's aapt: src/main/res merged with every AAR's res/, R.java for the app
#     and for every AAR package (--extra-packages), plus target/aapt/resources.ap_
#     for Robolectric's binary resource mode.
# Usage: tools/android-res.sh <basedir> <app-package> [<build dir>]
set -euo pipefail
BASEDIR=${1:?basedir}
APP_PKG=${2:?app package}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T="${3:-$BASEDIR/target}"
AAR_DIR="$T/aar"
OUT="$T/aapt"
GEN="$T/generated-sources/r"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

CLASSES="$T/classes"
AAR_CLASSES="$T/aar-classes"
rm -rf "$OUT" "$GEN" "$AAR_DIR" "$AAR_CLASSES"
mkdir -p "$OUT" "$GEN" "$AAR_DIR" "$CLASSES" "$AAR_CLASSES"

x() { # x <zip> <dir> : extract quietly, overwriting (unzip if present, else the JDK's jar)
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
for f in "$T"/aar-files/*.aar; do
  d="$AAR_DIR/$(basename "$f" .aar)"
  mkdir -p "$d" && x "$f" "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && x "$j" "$AAR_CLASSES"
  done
done
rm -f "$AAR_CLASSES/META-INF/MANIFEST.MF"
# second copy in target/classes: javac, the Kotlin test compile and Surefire take it from there
cp -r "$AAR_CLASSES/." "$CLASSES/"

res_args=()
pkgs=()
for d in "$AAR_DIR"/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] || { echo "no package in $d/AndroidManifest.xml" >&2; exit 1; }
  # every library gets an R class (non-transitive R: its code reads <pkg>.R), res or not
  pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AAR values are written for aapt2; two spellings that aapt1 rejects are rewritten:
    #  <id name="x"/>                          -> <item type="id" name="x"/>
    #  <attr format="float" name="android:y"/> -> <attr name="android:y"/> (no re-definition of framework attrs)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # aapt1 wants an id defined before "@id/x" points at it (aapt2 does not): make every
    # reference in the library's XML files also define it
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)

# aapt1 merges resources left to right, first match wins: the app's res first, then the libraries.
"$AAPT" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"

# Robolectric's binary resource mode wants the manifest as a plain file too
cp "$BASEDIR/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, $(( ${#res_args[@]} / 2 )) library res dirs" >&2
