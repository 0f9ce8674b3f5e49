#!/usr/bin/env bash
# Makes every R class and target/resources.ap_ with Debian's aapt, from the app's own resources
# and those of the support library AARs that maven-dependency-plugin copied to target/aar.
# It also unpacks each AAR's classes.jar into target/classes, so that main and test code see it
# (the test libraries' AARs into target/test-classes).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar-unpacked
mkdir -p "$out" target/classes target/generated-sources/r src/main/assets
res_args=()
packages=()
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*' || [ $? -eq 11 ]
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# The test libraries' AARs (Robolectric's androidx.test) go on the test class path only.
mkdir -p target/test-classes
for aar in target/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  dir="$out/test-$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  unzip -qo "$dir/classes.jar" -d target/test-classes -x 'META-INF/*' || [ $? -eq 11 ]
done
# The R packages the code imports (or uses from its own package) and that have no R.java of
# their own in the tree.
while read -r p; do
  [ -n "$p" ] && packages+=("$p")
done < tools/r-packages.txt
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r --extra-packages "$extra" \
  -F target/resources.ap_
