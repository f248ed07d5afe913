#!/bin/sh
# Builds the stand-in server's sample plugins (../server/files/downres/12) from the folders here:
# notes, a plugin that installs an Android package (src/<id>.apk, made by aapt from its manifest),
# and brush, a code plugin without code (its dex jar could not be loaded on the JVM host). Each is
# signed with the test certificate ../test-signer.p12 (password standin), the one the start and
# the tests give the host as the app's own signing certificate.
set -e
cd "$(dirname "$0")"
out=../server/files/downres/12
tmp=$(mktemp -d)
sign() { jarsigner -keystore ../test-signer.p12 -storepass standin "$1" plugins >/dev/null; }
mkdir -p $tmp/notes/src $tmp/brush $out
aapt package -f -M notes/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -F $tmp/notes/src/com.sample.notes.apk
sign $tmp/notes/src/com.sample.notes.apk
cp notes/plugin_info.ini $tmp/notes/
cp brush/plugin_info.ini $tmp/brush/
for name in notes brush; do
    rm -f $out/$name.zip
    (cd $tmp/$name && zip -qrX - .) > $out/$name.zip
    sign $out/$name.zip
done
rm -rf $tmp
