#!/bin/bash
# Run by Maven (initialize) after dependency:copy-dependencies put the AARs in target/aar/{main,test}.
# 1. unzip each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test-only)
# 2. compile app res + all AAR res with Debian's aapt (v1) into target/resources.ap_,
#    generating R.java for every AAR package that has resources; the app's own R is committed, so drop aapt's.
set -euo pipefail
T=target; FW=$(dpkg -L android-framework-res | grep 'framework-res.apk$')
rm -rf $T/aar-x $T/generated-sources/aapt; mkdir -p $T/aar-x $T/generated-sources/aapt $T/classes $T/test-classes
S=(-S src/main/res); PKGS=()
shopt -s nullglob
for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
  out=$T/classes
  if [[ $aar == $T/aar/test/* ]]; then
    if [ -e "$T/aar/main/${aar##*/}" ]; then continue; fi
    out=$T/test-classes
  fi
  x=$T/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$x"
  for j in "$x"/classes.jar "$x"/libs/*.jar; do unzip -q -o "$j" -d "$out" -x META-INF/MANIFEST.MF 2>/dev/null || [ $? = 11 ]; done
  if [ -d "$x/res" ]; then S+=(-S "$x/res"); fi
  if [ -s "$x/R.txt" ]; then PKGS+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done
# AAR values.xml is written for aapt2; make it aapt1-friendly:
#  <id name=x/> -> <item type="id" name=x/>; drop format="enum" on <attr> (aapt1 rejects it beside <enum> children);
#  framework-res.apk is API 29, so android:lStar (API 31) is unknown -> declare a plain app attr "android_lStar"
#  instead, so androidx.core.R.styleable.ColorStateListItem_android_lStar still exists (value: never set)
find $T/aar-x/*/res -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's/<id name=/<item type="id" name=/' -e 's/<attr format="enum" name=/<attr name=/' -e 's/<attr name="android:lStar"\/>/<attr format="float" name="android_lStar"\/>/'
APP_PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" "${S[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J $T/generated-sources/aapt -F $T/resources.ap_
rm "$T/generated-sources/aapt/${APP_PKG//.//}/R.java"   # the app's R is committed (src/main/java)
