#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path (target/classes; the test-only ones on target/test-classes)
# and runs Debian's aapt over src/main/res and the AARs' res/. It makes R.java for lorvilix.usion,
# for the packages that import their own R, and for each AAR, and the resource apk
# (target/resources.ap_) that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
out=target
gen=$out/generated-sources/r
# Every build compiles all classes again: a changed resource number is inlined into the classes
# that read it.
rm -rf "$out/classes" "$out/test-classes" "$gen"
mkdir -p "$gen" "$out/classes" "$out/test-classes" src/main/assets
res=()
pkgs=(com.lorvilix.fdmail com.af1002)
unpack() {  # $1 = aar directory, $2 = where its classes go
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
    if [ "$2" = "$out/classes" ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
  return 0
}
unpack "$out/aars" "$out/classes"
unpack "$out/test-aars" "$out/test-classes"
rm -rf "$out/classes/META-INF" "$out/test-classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$framework" -J "$gen" --custom-package lorvilix.usion --extra-packages "$extra" -F "$out/resources.ap_"
