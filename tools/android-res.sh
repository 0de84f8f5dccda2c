#!/bin/bash
# Unpacks the AARs in target/aar, puts their classes on the class path, and one aapt run makes
# R.java for the app and each library and the resource APK that Robolectric reads.
set -e
T=target U=target/aar-unpacked G=target/generated-sources/r
rm -rf $U $G && mkdir -p $U $G $T/classes $T/test-classes/com/android/tools
res=() pkgs=()
for a in $T/aar/*.aar; do
  d=$U/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] || continue
  # aapt 10 reads no <id name="x"/> of aapt2.
  grep -rlZ '<id name' "$d/res" | xargs -0r sed -Ei 's#<id name=("[^"]*")\s*/>#<item type="id" name=\1/>#g'
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $G -F $T/app.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.homaatc\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/app.apk" > $T/test-classes/com/android/tools/test_config.properties
