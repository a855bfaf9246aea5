#!/bin/bash
# Runs in generate-sources, after dependency:copy-dependencies put the *.aar files into target/aars/.
# 1) extracts each AAR; copies classes.jar (+libs/*.jar) contents into target/classes
# 2) aapt: R.java for the app + every library package that has res/, and target/resources.ap_
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; GEN=$T/generated-sources/r
mkdir -p $T/classes "$GEN" $T/aar
S=(-S src/main/res); PKGS=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml 2>/dev/null || [ $? = 11 ]  # 11 = some patterns not matched
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d/res" ]; then
    S+=(-S "$d/res")
    PKGS+=("$(grep -m1 -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F $T/resources.ap_
# aapt writes Manifest.java (for the app AND every extra package) when the manifest declares <permission>; the app commits its own.
find "$GEN" -name Manifest.java -delete
# BuildConfig, as the Android build generates it for a debug build.
mkdir -p "$GEN/com/ex/huigou"
cat > "$GEN/com/ex/huigou/BuildConfig.java" <<'JAVA'
/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.ex.huigou;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.ex.huigou";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.0";
}
JAVA
