#!/usr/bin/env bash
# Run by Maven before compiling: unpacks each AAR that target/aar holds, puts its classes on the
# class path (target/classes) and compiles the app's and the libraries' resources with aapt into
# the R sources and the resource package that Robolectric loads.
set -e
t=target
rm -rf $t/aar-x
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=()
packages=()
for aar in $t/aar/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    python3 -m zipfile -e "$aar" "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then python3 -m zipfile -e "$jar" $t/classes; fi
    done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --no-crunch --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.zalrotro.coccalculator
PROPS
