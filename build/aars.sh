#!/bin/bash
# Unpacks the AAR libraries that Maven copied into target/aar-files/<main|test>: their classes go
# into target/classes (main) or target/test-classes (test), where javac and surefire see them.
# For main, aapt then builds R (for the app, for the extra packages given as $2 and for every
# AAR that has resources) and target/resources.ap_ for Robolectric.
set -e
kind=$1
extra=$2
cd "$(dirname "$0")/.."
if [ "$kind" = main ]; then out=target/classes; else out=target/test-classes; fi
mkdir -p "$out" target/aar
res_args=()
packages="$extra"
for aar in target/aar-files/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=target/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
        done
    fi
    if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        case ":$packages:" in *":$pkg:"*) ;; *) packages="$packages:$pkg" ;; esac
    fi
done
if [ "$kind" = main ]; then
    mkdir -p target/generated-sources/r
    aapt package -f -m --auto-add-overlay --no-version-vectors \
        -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk \
        -S src/main/res "${res_args[@]}" \
        --extra-packages "${packages#:}" \
        -J target/generated-sources/r -F target/resources.ap_
fi
