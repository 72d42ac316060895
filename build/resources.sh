#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path
# and runs Debian's aapt over the app's res and the AARs' res. It makes R.java (the app's
# and the support libraries'), and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
PKG=com.bratalio.app.managercoming
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$T/classes" || [ $? -eq 11 ]  # 11: an empty jar
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.v7.recyclerview:com.daimajia.swipe \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# the app keeps its own Manifest class
find "$T/generated-sources/r" -name Manifest.java -delete
# TLS for the stand-in server's port 443: a self-signed certificate for the .example names,
# and a trust store holding it for the JVM that runs the app
if [ ! -f "$T/tls/trust.p12" ]; then
  mkdir -p "$T/tls"
  names=$(grep -v '^#' stubs/hosts | tr ' ' '\n' | grep '\.example$' | sed 's/^/dns:/' | paste -sd,)
  keytool -genkeypair -keystore "$T/tls/server.p12" -storetype PKCS12 -storepass changeit -alias server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.shop.example -ext "SAN=$names" >/dev/null 2>&1
  keytool -exportcert -keystore "$T/tls/server.p12" -storepass changeit -alias server -file "$T/tls/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$T/tls/trust.p12" -storetype PKCS12 -storepass changeit -alias server \
    -file "$T/tls/server.crt" >/dev/null 2>&1
fi
base=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.ap_
android_custom_package=$PKG
P
