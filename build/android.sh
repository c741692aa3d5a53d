#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the classes of the AARs that maven-dependency-plugin copied
# where javac and the tests find them, then makes R and the resource APK (Robolectric reads it) with aapt.
set -eu
cd "$(dirname "$0")/.."
res=() pkgs=()
unpack() { # $1: folder of AARs, $2: where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=target/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$2"
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
}
unpack target/aar/main target/classes
unpack target/aar/test target/test-classes
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
