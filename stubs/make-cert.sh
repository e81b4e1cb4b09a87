#!/bin/bash
# Makes the stand-in server's key pair (stubs/server.p12), the trust store holding its
# certificate (stubs/truststore.p12, for code that uses the JVM's default trust) and the same
# certificate as the app bundles it (src/main/res/raw/canya_cert, read by
# BaseActivity.getSslSocketFactory). The certificate names every host in stubs/hosts.
# Run it again after adding a host there. Password of both stores: canya-stub.
set -e
cd "$(dirname "$0")"
PASS=canya-stub
SAN=$(grep -v '^#' hosts | awk '{for (i = 2; i <= NF; i++) print $i}' | sort -u | sed 's/^/dns:/' | paste -sd, -)
rm -f server.p12 truststore.p12 ../src/main/res/raw/canya_cert
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 36500 \
  -dname "CN=api.app.example, O=Stand-in server" -ext "san=$SAN,ip:127.0.0.1" \
  -storetype PKCS12 -keystore server.p12 -storepass $PASS -keypass $PASS
mkdir -p ../src/main/res/raw
keytool -exportcert -rfc -alias server -keystore server.p12 -storepass $PASS -file ../src/main/res/raw/canya_cert
keytool -importcert -noprompt -alias server -file ../src/main/res/raw/canya_cert \
  -storetype PKCS12 -keystore truststore.p12 -storepass $PASS
