#!/bin/bash
# Stands in for the game servers' certificate: makes DIR/standin.p12 (key and self-signed certificate naming every host in
# stubs/hosts) and DIR/standin-trust.p12 (that certificate, trusted), password "standin", if they are missing.
set -e
dir=${1:?usage: standin.sh DIR}
mkdir -p "$dir"
[ -f "$dir/standin.p12" ] && [ -f "$dir/standin-trust.p12" ] && exit 0
rm -f "$dir/standin.p12" "$dir/standin-trust.p12"
san=$(sed -n 's/^127\.0\.0\.1 //p' "$(dirname "$0")/hosts" | sed 's/ /,dns:/g; s/^/dns:/'),ip:127.0.0.1
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=$san" \
	-keystore "$dir/standin.p12" -storetype PKCS12 -storepass standin -keypass standin
keytool -exportcert -alias standin -keystore "$dir/standin.p12" -storepass standin -file "$dir/standin.cer"
keytool -importcert -noprompt -alias standin -file "$dir/standin.cer" -keystore "$dir/standin-trust.p12" -storetype PKCS12 -storepass standin
rm -f "$dir/standin.cer"
