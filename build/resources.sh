#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes,
# makes R and target/resources.ap_ with one aapt call, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
aars=target/aars
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
res=(-S src/main/res)
extra=()
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qqo "$jar" -d target/classes -x 'META-INF/*' || [ $? -le 11 ]; }
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# AARs that only the tests use (Robolectric's androidx.test): their classes go to target/test-classes
for aar in target/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$aars/$(basename "$aar")" ] && continue
  dir="${aar%.aar}"
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; }
  unzip -qqo "$dir/classes.jar" -d target/test-classes -x 'META-INF/*' || [ $? -le 11 ]
done
packages=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$packages"
# Manifest.java is part of the sources already
rm -f target/generated-sources/r/com/brinerio/privater/Manifest.java
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.brinerio.privater
PROPS
# TLS of the backend stand-in (stubs/server): a self-signed certificate for every host in its hosts file,
# in target/tls/server.p12 (the server's key) and target/tls/truststore.p12 (trusted by the tests).
tls=target/tls
if [ ! -f "$tls/server.p12" ] || [ ! -f "$tls/truststore.p12" ] || [ stubs/server/hosts -nt "$tls/server.p12" ]; then
  rm -rf "$tls"; mkdir -p "$tls"
  san=$(awk '$1 == "127.0.0.1" { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' stubs/server/hosts)
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.example" \
    -ext "san=${san}ip:127.0.0.1" -keystore "$tls/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -rfc -alias backend -keystore "$tls/server.p12" -storepass changeit -file "$tls/server.cer"
  keytool -importcert -noprompt -alias backend -file "$tls/server.cer" -keystore "$tls/truststore.p12" \
    -storetype PKCS12 -storepass changeit
fi
