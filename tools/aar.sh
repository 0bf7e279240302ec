#!/bin/sh
# Android build step for Maven (run by maven-antrun-plugin in generate-sources):
# unpacks each AAR that maven-dependency-plugin copied to target/aar-files, puts its classes
# on the class path (target/classes) and makes R with aapt from src/main/res and every AAR's res.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# R packages that the code imports beside the manifest's own
PKGS="com.renlevio.transport.base:com.dorrivik.ymsh:res:resources:u6:service:app.driver.service:shapeview"
PKGS="$PKGS:com.hyy.phb.driver:com.renlevio.transport.driver.service:com.king.keyboard:indexbar"
RES=""
mkdir -p $T/aar $T/classes $T/generated-sources/r
for f in $T/aar-files/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -qo "$f" -d "$d"
        if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes; fi
        for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi; done
        # aapt1 knows no <id name="x"/>
        if [ -f "$d/res/values/values.xml" ]; then
            sed -i 's|<id name="\([^"]*\)"\( */\)>|<item type="id" name="\1"/>|g' "$d/res/values/values.xml"
        fi
        # nor a layout that names an id before the view that declares it
        for x in "$d"/res/layout*/*.xml; do if [ -f "$x" ]; then sed -i 's|"@id/|"@+id/|g' "$x"; fi; done
    fi
    if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case "$p" in
        # their R classes are in the sources, with fixed ids
        androidx.lifecycle.runtime|androidx.lifecycle.viewmodel.savedstate|"") ;;
        *) PKGS="$PKGS:$p" ;;
    esac
done
mkdir -p src/main/res src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
    -J $T/generated-sources/r --extra-packages "$PKGS" -I "$FRAMEWORK" -F $T/resources.ap_

# ARouter's processor looks up the support library's Fragment; the app's fragments are AndroidX.
# Point its constant there, as Jetifier does for Android builds.
if [ -f $T/apt/arouter-compiler.jar ]; then
    rm -rf $T/apt/x && mkdir -p $T/apt/x
    (cd $T/apt/x && jar xf ../arouter-compiler.jar com/alibaba/android/arouter/compiler)
    find $T/apt/x -name '*.class' -exec sed -i 's/\x01\x00\x1fandroid\.support\.v4\.app\.Fragment/\x01\x00\x1eandroidx.fragment.app.Fragment/' {} +
    (cd $T/apt/x && jar uf ../arouter-compiler.jar com)
fi
# Likewise its API: a route's Fragment is made and handed its extras as an AndroidX Fragment.
find $T/classes/com/alibaba/android/arouter -name '*.class' -exec sed -i 's|\x01\x00\x1fandroid/support/v4/app/Fragment|\x01\x00\x1eandroidx/fragment/app/Fragment|' {} +
