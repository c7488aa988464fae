# Unpacks every AAR dependency (each into its own numbered folder), then makes R.java for the app
# and for each AAR's package, and the resource package Robolectric reads, with Debian's aapt.
set -e
rm -rf target/aar target/r target/classes target/test-classes
n=0
for a in "$@"; do
  n=$((n+1)); d=target/aar/$n-$(basename "$a" .aar)
  mkdir -p "$d"
  (cd "$d" && jar xf "$a")
done
mkdir -p target/r
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res \
  $(for r in target/aar/*/res; do echo "-S $r"; done) \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' target/aar/*/AndroidManifest.xml | paste -sd: -) \
  -J target/r -F target/resources.ap_
