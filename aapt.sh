set -e
cd target
for f in aar/*.aar; do n=${f%.aar}; rm -rf $n; mkdir -p $n; unzip -q -o $f -d $n; [ -f $n/classes.jar ] && unzip -q -o $n/classes.jar -d classes -x 'META-INF/*'; done
sed -i "s|<id name=|<item type=\"id\" name=|g" aar/*/res/values/values.xml
S=""; for d in aar/*/res; do [ -d $d ] && S="$S -S $d"; done
pk=$(for m in aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' $m; done | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -A ../src/main/assets -S ../src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ --extra-packages $pk
