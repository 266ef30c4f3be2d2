#!/bin/sh
# Puts the AARs' classes on the class paths and makes R and the resource apk with Debian's aapt.
set -e
t=$1
res="-S src/main/res"
pkgs=""
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
for a in $t/aar/main/*.aar $t/aar/test/*.aar; do
  n=$(basename $a .aar)
  d=$t/aar/unpacked/$n
  case $a in
    $t/aar/main/*) into=$t/classes ;;
    *) [ -e $t/aar/main/$n.aar ] && continue; into=$t/test-classes ;;
  esac
  rm -rf $d && mkdir -p $d && unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -x 'META-INF/*' -d $into; done
  [ $into = $t/classes ] || continue
  [ -d $d/res ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay $res --extra-packages ${pkgs#:} -M src/main/AndroidManifest.xml \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
