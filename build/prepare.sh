#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars: their classes go into
# target/classes, their res/ and packages go to aapt, which writes R for the app and each library
# and the resource package that Robolectric reads. Then makes the self-signed key for localhost
# that the content server stand-in serves with and the runs trust (javax.net.ssl.trustStore).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aars-unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r
res_args=()
packages=()
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$out/$name"
  [ -f "$out/$name/classes.jar" ] && unzip -q -o "$out/$name/classes.jar" -d target/classes
  if [ -d "$out/$name/res" ] && [ -n "$(ls -A "$out/$name/res")" ]; then
    res_args+=(-S "$out/$name/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/$name/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F target/visual-quiz.ap_ \
  --extra-packages "$extra"

[ -f target/localhost.p12 ] || keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 \
  -validity 3650 -dname CN=localhost -ext SAN=dns:localhost -storetype PKCS12 \
  -keystore target/localhost.p12 -storepass visualquiz -keypass visualquiz >/dev/null
