#!/usr/bin/env bash
# Maven runs this before compiling: it puts the classes of the AARs in target/aar on the class
# path (target/classes), and packages src/main/res with their res into target/resources.ap_ with
# Debian's aapt, which writes R for the app and for each library.
set -euo pipefail
cd "$(dirname "$0")"
res=(-S src/main/res)
packages=()
# Where two libraries define one resource the first -S wins, so material comes first.
for aar in target/aar/com.google.android.material.*.aar $(ls target/aar/*.aar | grep -v material); do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -q "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    [ -d "$dir/res" ] || continue
    # Debian's aapt and framework (API 29) read an older form of some newer library XML.
    find "$dir/res" -path '*/values*/*.xml' -exec perl -pi -e \
        's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    res+=(-S "$dir/res")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F target/resources.ap_
