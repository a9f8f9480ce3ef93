#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes into target/classes, their res for
# aapt), then runs Debian's aapt once: R classes for the app and each library, and the resource package
# that Robolectric loads (target/resources.ap_). The test-scope AARs (target/test-aars) give their classes to
# target/test-classes.
set -euo pipefail
fw=$1
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar-x"
res=()
pkgs=()
for a in "$t"/aars/*.aar; do
  d="$t/aar-x/$(basename "$a" .aar)"
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$t/test-classes"
for a in "$t"/test-aars/*.aar; do
  [ -f "$a" ] && unzip -qo "$a" classes.jar -d "$t/aar-x/test" && unzip -qo "$t/aar-x/test/classes.jar" -d "$t/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$fw" -A src/main/assets -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
