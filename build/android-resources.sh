#!/usr/bin/env bash
# Puts the AAR dependencies on the class path and makes R with Debian's aapt, as Maven has no
# Android plugin here. Run by the pom (generate-sources) after dependency:copy-dependencies has
# copied the AARs to target/aar/main and target/aar/test.
# Usage: build/android-resources.sh <R package>
set -euo pipefail
rpackage="$1"
target="$PWD/target"
work="$target/aar-unpacked"
gen="$target/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

resdirs=()
packages=()
unpack() { # <aar> <classes dir>
    local aar="$1" dir="$work/$(basename "$1" .aar)"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 rejects <id name=".."/> and a format on android: attributes.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' \
            -e 's#<attr (name="android:[^"]+") format="[^"]*"#<attr \1#g' {} +
        resdirs+=("-S" "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# Material refers to ids before declaring them: declare every id used in any res folder.
mkdir -p "$work/ids/res/values"
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+?id/[A-Za-z0-9_.]+' src/main/res "$work"/*/res 2>/dev/null \
        | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
} > "$work/ids/res/values/ids.xml"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${resdirs[@]}" -S "$work/ids/res" \
    -J "$gen" --custom-package "$rpackage" -F "$target/app.ap_"

# Each library's R is the app's R under the library's package: its nested classes extend the
# app's, whose nested classes are made non-final for that.
app_r="$gen/${rpackage//.//}/R.java"
sed -i -E 's/public static final class ([a-z]+) \{/public static class \1 {/' "$app_r"
kinds=$(sed -n -E 's/.*public static class ([a-z]+) \{.*/\1/p' "$app_r")
for package in $(printf '%s\n' "${packages[@]}" | sort -u); do
    [ "$package" = "$rpackage" ] && continue
    mkdir -p "$gen/${package//.//}"
    {
        echo "package $package;"
        echo "public final class R {"
        for kind in $kinds; do
            echo "    public static final class $kind extends $rpackage.R.$kind {}"
        done
        echo "}"
    } > "$gen/${package//.//}/R.java"
done

# Robolectric reads the manifest and the compiled resources from here.
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
PROPS
