#!/usr/bin/env bash
# Unpacks the support library AARs onto the class path and makes R with Debian's aapt.
set -euo pipefail
base=$1
t=$base/target
mkdir -p "$t/aarx" "$t/classes" "$t/generated-sources/r"
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  rm -rf "$t/aarx/$name"
  unzip -q -o "$aar" -d "$t/aarx/$name"
  if [ -f "$t/aarx/$name/classes.jar" ]; then
    unzip -q -o "$t/aarx/$name/classes.jar" -d "$t/classes"
  fi
done
rm -rf "$t/classes/META-INF"
java -cp "$t/aar-test/asm.jar" "$base/tools/StripHidden.java" "$2" "$t/classes"
for aar in "$t"/aar-test/monitor*.aar; do
  rm -rf "$t/aar-test/x" && unzip -q -o "$aar" -d "$t/aar-test/x"
  cp "$t/aar-test/x/classes.jar" "$t/aar-test/monitor-classes.jar"
done
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
  -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$t/aarx/appcompat-v7-25.3.1/res" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.welvatro.dyh
P
