#!/bin/sh
# Unpacks the AARs that the dependency plugin copied to target/aar, puts their classes on the
# class path and links their resources with the app's own into R and target/app.ap_.
set -e
mkdir -p target/classes
cd target/aar
res=""
pkgs=""
for aar in *.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir "$dir"
  (cd "$dir" && jar xf "../$aar")
  if [ -f "$dir/classes.jar" ]; then
    (cd ../classes && jar xf "../aar/$dir/classes.jar")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res="$res -S target/aar/$dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs="${pkgs:+$pkgs:}$pkg"
  fi
done
cd ../..
rm -rf target/classes/META-INF/MANIFEST.MF
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res -A src/main/assets \
  --extra-packages "$pkgs" \
  -J target/generated-sources/r -F target/app.ap_
